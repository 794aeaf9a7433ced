/*
 * Runs a sign-up form inside LoginActivity: phone, SMS code, password with a show/hide toggle, an
 * optional recommender phone, an agreement link and buttons that hand off to third-party login.
 * sendSMS posts the phone for a code and, on success, starts CodeCountDownTimer. isClick is shared
 * by the resend link, the response handlers and the timer to allow one request or countdown at a
 * time. registUser validates with checkEdit, posts the form and, on success, passes the result to
 * setIMAndCallPhoneInfo and storeLoginInfo before finishing the activity.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.BaseResponce;
import com.app.shanjiang.bean.LoginResponce;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

public class RegisterFragment extends ContentFragment implements View.OnClickListener
{
    private EditText editPhoneEt, checkCodeEt, editPasswordEt, recommentPeople;
    private TextView txtResetTv, tvLink;
    private Button btnRegBt;
    private ImageView imageHide;
    /**
     * Starts false, so the first tap on the eye icon applies password masking; each tap flips it.
     */
    private boolean isHide;

    private CodeCountDownTimer time;
    private String userName;
    private View view;
    /**
     * Appended to the register URL as other_login only when it is non-zero.
     */
    private int otherLogin;
    /**
     * Gate for the resend link. sendSMS and each countdown tick set it false; it is set true again
     * on failure, on a non-success answer, and when the countdown ends.
     */
    private boolean isClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A cached view may still be attached to the container from an earlier pass. Android
        // refuses to add a view that already has a parent, so it is detached here; removeAllViews
        // clears every child of that parent, not only this view.
        if (view != null)
        {
            // 父类可能非空 先获得父类然后remove
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
            {
                parent.removeAllViews();
            }
        }
        else
        {
            // attachToRoot false lets the fragment manager add the view itself.
            view = inflater.inflate(R.layout.register_view, container, false);
            initView();
            initListener();
        }
        return view;
    }

    private void initListener()
    {
        txtResetTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (editPhoneEt.getText().toString().trim().length() >= 11)
                {
                    // isClick is false while a request or the countdown runs, so repeated taps send
                    // no extra SMS. Phone numbers shorter than 11 characters are ignored without a
                    // message.
                    if (isClick)
                        sendSMS();
                }

            }
        });

        imageHide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (!isHide)
                {
                    imageHide.setImageResource(R.drawable.login_password_close);
                    editPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHide = true;
                }
                else
                {
                    imageHide.setImageResource(R.drawable.login_password_open);
                    editPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHide = false;
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                editPasswordEt.setSelection(editPasswordEt.length());
            }
        });

        btnRegBt.setOnClickListener(this);
        tvLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
                // The agreement page's address comes from the agree_url string resource and is
                // passed under the PromotionDetailActivity_activeUrl key.
                intent.putExtra("PromotionDetailActivity_activeUrl", getString(R.string.agree_url));
                getActivity().startActivity(intent);
            }
        });

        // The three social buttons share onClick with the register button, and onClick dispatches
        // on the view id.
        view.findViewById(R.id.qq_login).setOnClickListener(this);
        view.findViewById(R.id.weibo_login).setOnClickListener(this);
        view.findViewById(R.id.weixin_login).setOnClickListener(this);
    }

    /**
     * 发送短信
     */
    private void sendSMS()
    {
        // Cleared before the request goes out, so a second tap during the network round trip is
        // ignored by the link's listener.
        isClick = false;
        String uuid = Util.getDeviceId(getActivity());
        StringBuffer sb = new StringBuffer();
        // The device id from Util.getDeviceId goes in the query string, while the phone is sent in
        // the POST body under mobile.
        sb.append(JsonRequest.HOST).append("m=Other&a=msg").append("&mobile_id=").append(uuid).append("&operate=1");
        String url = sb.toString();

        RequestParams params = new RequestParams();
        params.add("mobile", editPhoneEt.getText().toString().trim());
        JsonRequest.post(getActivity(), url, params, new FastJsonHttpResponseHandler(getActivity(), BaseResponce.class)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object o)
            {
                handleResponse(statusCode, headers, (BaseResponce) o);
            }

            public void handleResponse(int statusCode, Header[] headers, BaseResponce responce)
            {
                // Taps are allowed again unless the countdown starts; it allows them when it ends.
                // Nothing is shown once the fragment has left its activity.
                isClick = true;
                if (responce != null && getActivity() != null)
                {
                    if (responce.success())
                    {
                        isClick = false;
                        time = new CodeCountDownTimer(60000, 1000);
                        time.start();
                    }

                    // The server's message is shown whether or not the request succeeded.
                    Toast.makeText(getActivity(), responce.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Re-enables the link after a failed request, since no countdown was started.
                isClick = true;
            }
        });
    }

    private void initView()
    {
        editPhoneEt = ((EditText) view.findViewById(R.id.edit_hone));
        recommentPeople = ((EditText) view.findViewById(R.id.input_recomment_people));
        checkCodeEt = ((EditText) view.findViewById(R.id.check_code));
        txtResetTv = ((TextView) view.findViewById(R.id.text_reset));
        editPasswordEt = ((EditText) view.findViewById(R.id.edit_password));
        imageHide = ((ImageView) view.findViewById(R.id.img_hide));
        btnRegBt = ((Button) view.findViewById(R.id.button_reg));
        // Drawable alpha runs from 0 to 255, so 120 leaves the divider lines a little under half
        // opaque (120/255 is about 0.47).
        view.findViewById(R.id.line1).getBackground().setAlpha(120);
        view.findViewById(R.id.line2).getBackground().setAlpha(120);
        view.findViewById(R.id.line3).getBackground().setAlpha(120);

        tvLink = ((TextView) view.findViewById(R.id.txt_link));
        tvLink.setText("注册即视为同意  《闪电降价平台服务协议》");
    }

    private boolean checkEdit()
    {
        // Only checks for an empty trimmed phone, code and password, in that order, and toasts the
        // first gap; there is no length or confirmation check here.
        boolean result = false;
        if (editPhoneEt.getText().toString().trim().equals(""))
            Toast.makeText(getActivity(), getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
        else if (checkCodeEt.getText().toString().trim().equals(""))
            Toast.makeText(getActivity(), getString(R.string.not_empty_code), Toast.LENGTH_SHORT).show();
        else if (editPasswordEt.getText().toString().trim().equals(""))
            Toast.makeText(getActivity(), getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
        else
            result = true;

        return result;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v)
    {
        // Assumes the host is LoginActivity; any other host makes this cast throw
        // ClassCastException before the switch runs.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        switch (v.getId())
        {
            case R.id.qq_login:
                // Each social button passes a new platform object to LoginActivity.authorize for
                // that platform's sign-in.
                loginActivity.authorize(new QZone(getActivity()));
                break;
            case R.id.weixin_login:
                loginActivity.authorize(new Wechat(getActivity()));
                break;
            case R.id.weibo_login:
                loginActivity.authorize(new SinaWeibo(getActivity()));
                break;
            case R.id.button_reg:
                registUser();
                break;
            default:
                break;
        }

    }

    private void registUser()
    {
        // With an empty phone the method returns at once, so checkEdit's empty-phone toast is
        // never shown from here.
        if (!editPhoneEt.getText().toString().trim().isEmpty())
        {
            if (checkEdit())
            {
                Util.hidekeyboard(getActivity(), editPasswordEt);
                String channel = Util.getChannel(getActivity());
                userName = editPhoneEt.getText().toString().trim();
                RequestParams params = new RequestParams();
                params.add("user_name", editPhoneEt.getText().toString().trim());
                params.add("password", editPasswordEt.getText().toString().trim());
                params.add("code", checkCodeEt.getText().toString().trim());
                // Besides the form fields, the body carries a uuid from Util.getUUID. recom_phone
                // is sent untrimmed, and only when the recommender field has text.
                params.add("uuid", Util.getUUID(getActivity()));
                if (!TextUtils.isEmpty(recommentPeople.getText().toString()))
                    params.add("recom_phone", recommentPeople.getText().toString());
                StringBuffer sb = new StringBuffer();
                // The URL carries the channel and version name unencoded; a failed version lookup
                // appends null.
                sb.append(JsonRequest.HOST).append("m=Users&a=reg").append("&source=").append(channel)
                        .append("&version=").append(getVersionName());
                if( otherLogin != 0 )
                    sb.append("&other_login=").append(otherLogin);
                String urlString = sb.toString();
                JsonRequest.post(getActivity(), urlString, params, new FastJsonHttpResponseHandler(getActivity(),
                        LoginResponce.class)
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, Object o)
                    {
                        handleResponse(statusCode, headers, (LoginResponce) o);
                    }

                    public void handleResponse(int statusCode, Header[] headers, LoginResponce pres)
                    {
                        // Once the fragment has left its activity the answer is dropped.
                        if (pres != null && getActivity() != null)
                        {
                            if (pres.success())
                            {
                                // setIMAndCallPhoneInfo runs first and swallows its own
                                // exceptions, so a failure there still lets storeLoginInfo save
                                // the login before the activity finishes.
                                setIMAndCallPhoneInfo(pres);
                                storeLoginInfo(pres);
                                Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT)
                                        .show();
                                getActivity().finish();
                            }
                            else
                            {
                                Toast.makeText(getActivity(), pres.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    private void setIMAndCallPhoneInfo(LoginResponce pres)
    {
        // loginQiyuIM receives the uid and the phone number twice. The cast requires a
        // LoginActivity host, and any exception, including a failed cast, is only logged.
        try
        {
            ((LoginActivity)getActivity()).loginQiyuIM(pres.getUid(), userName, userName);
            if (userName != null)
            {
                SharedSetting.setUserPhone(getActivity(), userName);
            }
        }
        catch (Exception e)
        {
            Logger.e("setIMAndCallPhoneInfo error ", e);
        }

    }

    private void storeLoginInfo(LoginResponce responce)
    {
        // Updates the MainApp fields, SharedSetting entries, static isLogin flag, push alias and
        // order list from the same uid. getActivity() must be non-null here, which the response
        // handler checks first.
        MainApp app = (MainApp) getActivity().getApplicationContext();
        app.setUser_id(responce.getUid());
        app.setUser_name(userName);

        SharedSetting.setUser_id(getActivity(), responce.getUid());
        SharedSetting.setUser_name(getActivity(), userName);
        MainApp.isLogin = true;
        SharedSetting.setLogin(getActivity(), true);
        // 设置推送别名
        JPushInterface.setAlias(getActivity(), responce.getUid(), null);

        MainApp.getAppInstance().setLoginAgain(true);
        // A null or empty newStock leaves any stored value untouched; myWealth is written every
        // time.
        if (responce.getNewStock() != null && !"".equals(responce.getNewStock()))
            SharedSetting.setNewStock(getActivity(), responce.getNewStock());
        SharedSetting.setMyWealth(getActivity(), responce.getMyWealth());
        MainApp.getAppInstance().resetOrderList(responce.getUid());
    }

    private String getVersionName()
    {
        String version_name = null;
        // Needs an attached activity; returns null when the package lookup fails.
        PackageManager pm = getActivity().getPackageManager();
        try
        {
            PackageInfo pInfo = pm.getPackageInfo("com.app.shanjiang", 0);
            version_name = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version_name;
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onDestroy()
    {
        // Cancelling stops the countdown from touching the fragment's resources and views after
        // the fragment is destroyed.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    class CodeCountDownTimer extends CountDownTimer
    {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Restores the link's text and both click guards: the view's own clickability and
            // isClick.
            txtResetTv.setText(getResources().getString(R.string.reg_resetobtain));
            txtResetTv.setClickable(true);
            isClick = true;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // isClick is forced false on every tick so the listener stays blocked. Division
            // truncates: 30900 ms left reads 30 followed by the second string.
            txtResetTv.setClickable(false);
            txtResetTv.setText(millisUntilFinished / 1000 + getString(R.string.second));
            isClick = false;
        }
    }

}
