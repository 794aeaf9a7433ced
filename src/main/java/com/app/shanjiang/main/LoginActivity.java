/*
 * Hosts the login and register screens as two fragments swapped into one container, with an
 * animated underline that slides between the two tab buttons. It also carries out every sign-in
 * path. Password login in LoginFragment and third-party authorization through authorize both end
 * in LoginSuccData. LoginSuccData stores the session in MainApp and SharedSetting, registers the
 * push alias and the customer-service user, then calls requestShowOrder, which finishes the
 * activity. Third-party results are relayed through mHandler, so login3rd runs on the thread that
 * created the activity.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.bean.OtherLoginResponce;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.SharedSetting;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class LoginActivity extends BaseFragmentActivity {
	private View tabItemLine;
	/**
	 * 0 while the login tab is current and 1 while the register tab is; loginView and regView
	 * check it so the underline only animates when the tab really changes.
	 */
	private int index;
	/**
	 * Pixel offsets of the underline under the register tab (rigthTo) and the login tab (leftTo),
	 * computed once in initview.
	 */
	private int rigthTo;
	private int leftTo;
	private Button btn_login, btn_reg;
	private LoginFragment loginFragment;
	private RegisterFragment rsFragment;
	private CustomDialog progressDialog;
	private FragmentManager mFragmentManager;
	Context context;
	private int type;
	/**
	 * Written in the authorization callback just before the message is sent, and read by mHandler
	 * when it calls login3rd.
	 */
	private int loginType; // 1:QZone 2:weibo 4:weixin
	private static final int OTHER_LOGIN = 3;
	
	@SuppressLint("HandlerLeak")
 	Handler mHandler = new Handler() {
	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OTHER_LOGIN:
				// The auth code is always passed as an empty string, so the request carries an
				// empty auth_code parameter.
				login3rd(msg.getData().getString("id"), loginType, msg.getData().getString(
					"name"),""); //认证中去除授权码
					break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_register);
		context=this;
		mFragmentManager=getSupportFragmentManager();
		// Defaults to 0 when the extra is missing; 1 opens the login tab, and any other value
		// opens the register tab.
		type = getIntent().getIntExtra("type", 0);
		initview(type);

		if (MainApp.getAppInstance().getLoginStatus() == 0 && type == 1) {
			// The tab is selected with move false because initview has already placed the
			// underline for this type.
			loginView(false);
		}else if(type == 1){
			loginView(false);
		}else{
			regView(false);
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//隐藏软键盘
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {}
				finish();
			}
		});
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginView(true);
			}
		});
		btn_reg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				regView(true);
			}
		});
	}

	private void initview(int type){
		btn_login = (Button) findViewById(R.id.button1);
		btn_reg = (Button) findViewById(R.id.button2);
		tabItemLine = findViewById(R.id.press_line);
		int swidth=getResources().getDisplayMetrics().widthPixels;
		int tabWidth=(int)Util.dip2px(this, 80);
		int lineWidth=(int)Util.dip2px(this, 55);

		// Both offsets centre a lineWidth-wide underline inside a tabWidth-wide tab sitting
		// against the screen centre. For example, with swidth 1080 and dip2px giving 240 and 165,
		// tabWidth/2-lineWidth/2 is 120-82=38, so rigthTo is 578 and leftTo is 338.
		rigthTo=swidth/2+(tabWidth/2-lineWidth/2);
		leftTo=swidth/2-tabWidth+(tabWidth/2-lineWidth/2);
		
		// For type 0 the line starts at leftTo and ends at rigthTo, otherwise it ends at leftTo.
		// The 2 ms duration makes this an instant jump, and setFillAfter keeps the line at the end
		// offset, because a TranslateAnimation does not move the view's layout.
		TranslateAnimation anim = new TranslateAnimation(0,  leftTo, 0, 0);
		if (type == 0) {
			anim = new TranslateAnimation(leftTo, rigthTo, 0, 0);
			index=1;
		}else{
			index=0;
		}

		anim.setDuration(2);
		anim.setFillAfter(true);
		tabItemLine.startAnimation(anim);
		progressDialog = CustomDialog.createDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}
	/**
	 * Replaces the container under the tag "loginFragTag", which LoginSuccData looks up. Every
	 * call adds a back-stack entry, which onKeyDown relies on. commitAllowingStateLoss avoids the
	 * exception a normal commit throws after the state has been saved.
	 */
	public void changeFragment(Fragment f){
		FragmentTransaction ft= mFragmentManager.beginTransaction();
		ft.replace(R.id.content, f,"loginFragTag");
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@SuppressLint("ResourceAsColor")
	void loginView(boolean move) {
		
		if (move && index==1) {
			index=0;
			moveTabBg(btn_login, tabItemLine, rigthTo, leftTo, 0, 0);
		}
		btn_login.setTextColor(getResources().getColor(R.color.text_brown));
		btn_reg.setTextColor(getResources().getColor(R.color.time_detail_grey));
		if (loginFragment==null) {
			loginFragment=new LoginFragment();
		}
		changeFragment(loginFragment);
	}
	/**
	 * Mirror of loginView for the register tab; the underline moves from leftTo to rigthTo only
	 * when index was 0.
	 */
	void regView(boolean move) {
		if (move&&index==0) {
			index=1;
			moveTabBg(btn_reg, tabItemLine, leftTo, rigthTo, 0, 0);
		}
		btn_login.setTextColor(getResources().getColor(R.color.time_detail_grey));
		btn_reg.setTextColor(getResources().getColor(R.color.text_brown));
		if (rsFragment==null) {
			rsFragment=new RegisterFragment();
		}
		changeFragment(rsFragment);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&mFragmentManager.getBackStackEntryCount()>0){
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Animates the underline over 200 ms and holds it at toX. The offsets are relative to the
	 * line's layout position, so callers pass the previous end value as fromX.
	 */
	public void moveTabBg(View view, View line, final int fromX, final int toX, final int fromY, final int toY) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		line.startAnimation(anim);
	}
	
	//第三方授权
  	public void authorize(Platform plat) {
  		plat.getDb().removeAccount();
  		ShareSDK.removeCookieOnAuthorize(true);
  		// 禁用SSO授权方式
  		plat.SSOSetting(false);
  		plat.showUser(null);
  		plat.setPlatformActionListener(new PlatformActionListener() {
  			public void onError(Platform palt, int action, Throwable t) {
  			}
  			public void onComplete(Platform palt, int action, HashMap<String, Object> res) {
  				String id = palt.getDb().getUserId();
  				String nick = palt.getDb().getUserName();
  				// Maps the platform name to the server's other_login code; any other name leaves
  				// loginType at its previous value.
  				if ("QZone".equals(palt.getDb().getPlatformNname())) {
  					//qq授权成功
  					loginType = 1;
  				} else if ("SinaWeibo".equals(palt.getDb().getPlatformNname())) {
  					//微博授权成功
  					loginType = 2;
  				} else if (Wechat.NAME.equals(palt.getDb().getPlatformNname())) {
  					//微信成功
  					loginType = 4;
  				}
  				// Passes the platform user id and nickname in a Bundle; handleMessage reads them
  				// back under the same keys.
  				Message msg = new Message();
  				msg.what = OTHER_LOGIN;
  				Bundle data = new Bundle();
  				data.putString("id", id);
  				data.putString("name", nick);
  				msg.setData(data);
  				mHandler.sendMessage(msg);
  			}
  			public void onCancel(Platform palt, int action) {
  			}
  		});
  	}
  	
  	/**
  	 * Exchanges a third-party account for an app session with a GET request. The account and name
  	 * are URL-encoded, while channel, authCode and resolution are appended unencoded. On success
  	 * LoginSuccData gets username null and the server's user name as nickname. On failure the
  	 * throwable's message is shown as a toast.
  	 */
  	private void login3rd(String account,int other_login,String name,String authCode) {
  		progressDialog.setMessage("登录中...");
  		String channel = Util.getChannel(this);
  		StringBuffer sbf = new StringBuffer();
  		sbf.append(JsonRequest.HOST).append("m=Users")
  				.append("&a=otherlogin")
  				.append("&account=").append(Uri.encode(account))
  				.append("&other_login=").append(other_login)
  				.append("&user_name=").append(Uri.encode(name))
  				.append("&source=").append(channel)
  				.append("&auth_code=").append(authCode)
  				.append("&res=").append(MainApp.getResolution(this));
  		String url = sbf.toString();
  		
  		JsonRequest.get(this, url, new FastJsonHttpResponseHandler<OtherLoginResponce>(LoginActivity.this, OtherLoginResponce.class,progressDialog) {
  			@Override
  			public void onSuccess(int statusCode, Header[] headers, OtherLoginResponce responce) {
  				handleResponse(statusCode, headers, responce);
  			}
  			public void handleResponse(int statusCode, Header[] headers, OtherLoginResponce responce) {
  				if (responce != null) {
  					if (responce.success()) {
  						LoginSuccData(responce.getData().getUserId(), null, responce.getData().getUserName(), responce.getData().getHxId(), responce.getData().getHxPsd(), responce.getData().getHeadIcon(), responce.getData().getSharePrice(), responce.getData().getMyStock(), responce.getData().getMyWealth(), responce.getData().getLevel());
  					} else {
  						Toast.makeText(LoginActivity.this, responce.getMessage(), Toast.LENGTH_SHORT).show();
  					}
  				}
  			}
  			@Override
  			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
  				Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
  				Logger.e(throwable.getMessage(), throwable);
  			}
  		});
  	}
  	
  	
  	/**
  	 * Stores the user info in the userInfo field, then retries every 1000 ms on mHandler until
  	 * Unicorn reports its service available, and only then sets the user info.
  	 */
  	public void loginQiyuIMOld(String userId,String username,String phone) {
		userInfo = new YSFUserInfo();
		userInfo.userId = userId;
		if (!TextUtils.isEmpty(username)) {
			userInfo.data = qiYuUserInfoData(username, phone, "").toJSONString();
		} else {
			userInfo.data = qiYuUserInfoData(userId, phone, "").toJSONString();
		}
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Unicorn.isServiceAvailable()) {
					Unicorn.setUserInfo(userInfo);
				} else {
					mHandler.postDelayed(this, 1000);
				}
			}
		}, 1000L);
	}

	protected YSFUserInfo userInfo;
  	/**
  	 * The local userInfo shadows the field; an empty username falls back to userId as the display
  	 * name.
  	 */
  	public void loginQiyuIM(String userId,String username,String phone) {
		YSFUserInfo userInfo = new YSFUserInfo();
		userInfo.userId = userId;
		if (TextUtils.isEmpty(username)) {
			username = userId;
		}
		userInfo.data = qiYuUserInfoData(username, phone, "").toJSONString();
		Logger.i("qiYuUserInfoData to userInfo.data   ");
		Unicorn.setUserInfo(userInfo);
	}
  	
  	/**
  	 * Builds three key/value entries: name, phone and an email that the callers always pass as "".
  	 */
  	private JSONArray qiYuUserInfoData(String name,String phone,String email) {
		JSONArray array = new JSONArray();
		array.add(userInfoDataItem("real_name", name, false, -1, null, null));
		array.add(userInfoDataItem("mobile_phone", phone, false, -1, null, null));
		array.add(userInfoDataItem("email", email, false, -1, null, null));
		return array;
	}

	/**
	 * Optional attributes are added only when meaningful. With hidden false, index -1 and a null
	 * label and href, the call ("email", "", false, -1, null, null) yields only
	 * {"key":"email","value":""}.
	 */
	private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
		JSONObject obj = new JSONObject();
		obj.put("key", key);
		obj.put("value", value);
		if (hidden) {
			obj.put("hidden", true);
		}
		if (index >= 0) {
			obj.put("index", index);
		}
		if (!TextUtils.isEmpty(label)) {
			obj.put("label", label);
		}
		if (!TextUtils.isEmpty(href)) {
			obj.put("href", href);
		}
		return obj;
	}
	
	/**
	 * For password login, username is the typed phone and nickname is null; third-party login
	 * passes the reverse. Null hxId and icon are stored as "".
	 */
	public void LoginSuccData(String userId, String username, String nickname, String hxId, String hxPwd, String icon,String sharePrice, String myStock, String myWealth, String level) {
		loginQiyuIM(userId,nickname,username);
		MainApp.getAppInstance().resetOrderList(userId);
		MainApp app = MainApp.getAppInstance();
		app.isLogin=true;
		app.userHxId= hxId==null?"":hxId;
		app.HXAccountIsConflict=false;
		app.headIcon = icon==null?"":icon;
		SharedSetting.setUserChatIcon(this, icon==null?"":icon);
		if (username != null) {
			SharedSetting.setUserPhone(this, username);
		}
		SharedSetting.setSharePrice(this, sharePrice);
		SharedSetting.setMyStock(this, myStock);
		SharedSetting.setMyWealth(this, myWealth);
		
		if (!Util.isEmpty(level)) {
			SharedSetting.setLevel(this,userId, level);
		}
		
		// The fragment under "loginFragTag" is a LoginFragment only while the login tab is
		// showing; otherwise the name and auto-login steps below that need it are skipped.
		Fragment rightFrag = mFragmentManager.findFragmentByTag("loginFragTag");
		MainApp mainApp = (MainApp) getApplicationContext();

		// With no nickname, the display name is read from the login form's phone field and saved
		// as the user name; otherwise the nickname is saved as the nick name.
		if (Util.isEmpty(nickname)) {
			if (rightFrag instanceof LoginFragment) {
				LoginFragment loginFrage = (LoginFragment) rightFrag;
				username = loginFrage.getInputPhone();
				mainApp.setUser_name(username);
				mainApp.setUser_id(userId);
				SharedSetting.setUser_id(this, userId);
				SharedSetting.setUser_name(this, username);
			}
		} else {
			mainApp.setUser_name(nickname);
			mainApp.setUser_id(userId);
			SharedSetting.setUser_id(this, userId);
			SharedSetting.setNick_name(this, nickname);
		}

		if (rightFrag instanceof LoginFragment) {
			LoginFragment loginFrage = (LoginFragment) rightFrag;
			boolean auto2Login = loginFrage.getAutoLogin();
			if (auto2Login) {
				SharedSetting.setLogin(this, true);
			} else {
				//不自动登录
				SharedSetting.setLogin(this, false);
			}
		}
		// Registers the user id as the push alias so pushes can target this user.
		JPushInterface.setAlias(this, userId, null);
		app.setLoginAgain(true);

		// Both tested branches call requestShowOrder, which ends the activity once the order query
		// returns.
		if (type != 3) {
			
			requestShowOrder();   //查询订单结束后保存对象并关闭loginActivity
			
		}else if(type==3){
			requestShowOrder();   //查询订单结束后保存对象并关闭loginActivity
		}else {
			if (type != 0) {
				Intent intentReg = new Intent(this, MainActivity.class);
				intentReg.putExtra("fromPage","loginFragment");
				startActivity(intentReg);
				Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			} else if (mainApp.getFollowHandler() != null) {
				mainApp.getFollowHandler().run();
				mainApp.setFollowHandler(null);
			}
		}
	}
	
	/**
	 * Queries the logged-in user's orders with the user id that LoginSuccData has just stored. A
	 * failure only finishes the activity. Success caches the response when totals > 0 and always
	 * returns RESULT_OK before finishing.
	 */
	private void requestShowOrder(){
		Logger.e("requestShowOrder=======================");
		JsonRequest.get(this, JsonRequest.HOST+"m=bask_order&a=goods&user_id="+MainApp.getAppInstance().getUser_id()+"&goods_id=0&index=0", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				Logger.e("requestShowOrder=========onFailure==============");
				finish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					Logger.e("requestShowOrder=========onSuccess==============");
					org.json.JSONObject data = response.getJSONObject("data");
					// A missing "data", "totals" or "availableCount" throws JSONException; it is
					// logged, and the activity is still finished with RESULT_OK.
					if(data.getInt("totals") > 0){
						//分享订单列表对象保存
						MainApp.getAppInstance().setShowJSONObjectTmp(response);
						MainApp.getAppInstance().setAvailableCount(response.getJSONObject("data").getInt("availableCount"));
						MainApp.mShard.edit().putBoolean("loginHasShowOrder", true).commit(); // 用来判断登录之后还没晒单的订单条数
					}
				} catch (JSONException e) {
					Logger.e("requestShowOrder=========JSONException==============");
					e.printStackTrace();
				}
				LoginActivity.this.setResult(RESULT_OK, new Intent());
				finish();
				Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
