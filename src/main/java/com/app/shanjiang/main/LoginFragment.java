/*
 * Phone-and-password login form shown inside LoginActivity, with three buttons that hand QZone,
 * WeChat and Sina Weibo authorization to LoginActivity.authorize. The login button checks both
 * fields, then posts the credentials, and sends a successful response to
 * LoginActivity.LoginSuccData with the typed phone as username. LoginSuccData then reads
 * getInputPhone and getAutoLogin back from this fragment. The inflated view is kept in a field and
 * returned again on later onCreateView calls, so the field values survive tab switches.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.LoginResponce;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.pay.AuthCallbackActivity;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

public class LoginFragment extends ContentFragment implements View.OnClickListener {
	private EditText edit_phone, edit_password;
	private TextView text_box, text_forget;
	private Button btn_login;
	static String authCode;
	/**
	 * Auto-login choice; it starts on and is read by LoginActivity through getAutoLogin.
	 */
	private boolean ischeck = true;
	/**
	 * False while the password shows as plain text; the first tap on image_hide masks it.
	 */
	private boolean ishide = false;
	/**
	 * Device id sent as a query parameter on every password login.
	 */
	private String mobile_id; //手机串号
	private ImageView image_hide;
	private View view;
	private CustomDialog progressDialog;
	AuthCallbackActivity authcall;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again; removeAllViews clears every child of that parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			return view;
		}

		view = inflater.inflate(R.layout.login_view, container, false);
		initview();

		btn_login.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// A blank phone field makes the tap do nothing; otherwise checkEdit decides
				// whether login runs.
				if (!edit_phone.getText().toString().trim().isEmpty()) {
					boolean isok = checkEdit();
					if (isok) {
						login();
					}
				}
			}
		});
		text_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCompoundDrawables uses the drawable's bounds as given, so they are set from
				// its minimum size first.
				if (!ischeck) {
					Drawable drawable = getResources().getDrawable(R.drawable.login_auto_open);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					text_box.setCompoundDrawables(drawable, null, null, null);
					ischeck = true;
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.login_auto_close);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					text_box.setCompoundDrawables(drawable, null, null, null);
					ischeck = false;
				}
			}
		});
		text_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), GetbackPwdActivity.class);
				getActivity().startActivity(i);
			}
		});
		image_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between masked and visible password input; setSelection puts the cursor
				// back at the end after the input type changes.
				if (!ishide) {
					image_hide.setImageResource(R.drawable.login_password_close);
					edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					ishide = true;
				} else {
					image_hide.setImageResource(R.drawable.login_password_open);
					edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					ishide = false;
				}
				edit_password.setSelection(edit_password.length());
			}
		});
		return view;
	}

	private void initview() {
		edit_phone = (EditText) view.findViewById(R.id.editText1);
		edit_password = (EditText) view.findViewById(R.id.editText2);
		text_box = (TextView) view.findViewById(R.id.textView1);
		text_forget = (TextView) view.findViewById(R.id.textView2);
		image_hide = (ImageView) view.findViewById(R.id.img_hide);
		btn_login = (Button) view.findViewById(R.id.button1);
		edit_phone = (EditText) view.findViewById(R.id.editText1);
		text_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_forget.getPaint().setAntiAlias(true);
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		mobile_id = tm.getDeviceId();

		
		progressDialog = CustomDialog.createDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		
		// Alpha 120 of 255 leaves the divider lines about 47% opaque.
		view.findViewById(R.id.line1).getBackground().setAlpha(120);
		view.findViewById(R.id.line2).getBackground().setAlpha(120);
		view.findViewById(R.id.qq_login).setOnClickListener(LoginFragment.this);
		view.findViewById(R.id.weibo_login).setOnClickListener(LoginFragment.this);
		view.findViewById(R.id.weixin_login).setOnClickListener(LoginFragment.this);
	}

	/**
	 * Returns true only when both trimmed fields are non-empty; only the first empty field gets a
	 * toast.
	 */
	private boolean checkEdit() {
		boolean result = false;
		if (edit_phone.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
		} else if (edit_password.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	public String getInputPhone() {
		return edit_phone.getText().toString().trim();
	}

	public boolean getAutoLogin() {
		return ischeck;
	}

	@Override
	public void onClick(View v) {
		// Assumes the host is LoginActivity, which owns the authorization flow.
		LoginActivity activity = (LoginActivity) getActivity();
		switch (v.getId()) {
		case R.id.qq_login:
			activity.authorize(new QZone(getActivity()));
			break;
		case R.id.weixin_login:
			activity.authorize(new Wechat(getActivity()));
			break;
		case R.id.weibo_login:
			activity.authorize(new SinaWeibo(getActivity()));
			break;
		}
	}
	
	/**
	 * The device id and resolution go in the query string, while the phone and password go in the
	 * POST body. phone is captured before the request, so later edits do not change what
	 * LoginSuccData receives.
	 */
	private void login() {
		final LoginActivity activity = (LoginActivity) getActivity();
		Util.hidekeyboard(getActivity(), edit_password);
		progressDialog.setMessage("登录中...");

		StringBuffer sbf = new StringBuffer();
		sbf.append(APIManager.HTTPS).append("m=Safe").append("&a=login").append("&mobile_id=").append(mobile_id)
				.append("&res=").append(MainApp.getResolution(getActivity()));
		String url = sbf.toString();
		final String phone = getInputPhone();
		RequestParams params = new RequestParams();
		params.put("user_name", phone);
		params.put("password", edit_password.getText().toString().trim());
		JsonRequest.post(getActivity(), url, params, new FastJsonHttpResponseHandler<LoginResponce>(getActivity(), LoginResponce.class, progressDialog) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, LoginResponce responce) {
				handleResponse(statusCode, headers, responce);
			}

			public void handleResponse(int statusCode, Header[] headers, LoginResponce responce) {
				if (responce != null) {
					if (responce.success()) {
						// A new stock value is saved only when it is non-null and non-empty.
						if(responce.getNewStock()!=null&&!"".equals(responce.getNewStock())) {
							SharedSetting.setNewStock(getActivity(), responce.getNewStock());
						}
						// nickname is passed as null, so LoginSuccData takes the display name from
						// this fragment's phone field.
						activity.LoginSuccData(responce.getData(), phone,null, responce.getHxId(), responce.getHxPsd(), responce.getHeadIcon(), responce.getSharePrice(),
								responce.getMyStock(), responce.getMyWealth(), responce.getLevel());
					} else {
						Toast.makeText(activity, responce.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
				Logger.e(throwable.getMessage(), throwable);
			}
		});
	}
	
	@Override
	public void onPause() {
		// Dismisses the progress dialog when the fragment pauses, so it is not left open after
		// leaving or finishing.
		progressDialog.dismiss();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Writes the static authCode shared by every instance.
	 */
	public static void SetAuthCode(String code) {
		authCode = code;
	}
}
