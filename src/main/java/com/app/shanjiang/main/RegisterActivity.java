/*
 * Runs a phone-number sign-up screen: the user asks for an SMS code, fills in the code and a
 * password twice, and submits the form to the server. The resend link sends a GET request and, on
 * success, starts CodeCountDownTimer, which locks the link for 60 seconds. Focus listeners warn
 * about short or mismatched fields as the user moves on, while checkEdit guards submission. A
 * successful registration goes through storeLoginInfo, which saves the user id and name in MainApp
 * and SharedSetting, and then the screen closes and MainActivity opens.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.BaseResponce;
import com.app.shanjiang.bean.LoginResponce;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Holds this activity so the anonymous listeners and response handlers can show toasts and
     * start activities; set in onCreate before any listener is attached.
     */
    Context context;
    private Button btn_reg;
    private EditText edit_phone, edit_ma, edit_password, edit_password_twice;
    private TextView txt_reset;

    /**
     * The running resend countdown, or null before the first successful SMS request; kept so a new
     * request and onDestroy can cancel it.
     */
    private CodeCountDownTimer time;
    /**
     * Trimmed phone number captured at submit time; storeLoginInfo saves this value, not the
     * field's text at response time.
     */
    private String userName;
    /**
     * Sent as other_login in the register URL only when it is non-zero.
     */
    private int other_login;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws; it
        // removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_view);
        context = this;

        // initview must run first because every listener below dereferences the fields it fills.
        initview();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        txt_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The SMS request is sent only when the trimmed phone has at least 11 characters;
                // shorter input does nothing and shows no message.
                if (edit_phone.getText().toString().trim().length() >= 11)
                {
                    TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                    // The device id read from TelephonyManager is sent as mobile_id. Reading it
                    // needs the phone-state permission, and the value may be null, which
                    // StringBuilder appends as the text null.
                    String device_imei = mTelephonyMgr.getDeviceId();

                    StringBuilder builder = new StringBuilder();
                    // Builds a GET query on JsonRequest.HOST. For a phone value P, the query gains
                    // m=Other&a=msg&mobile=P&mobile_id= followed by the device id and &operate=1,
                    // all unencoded.
                    builder.append(JsonRequest.HOST).append("m=Other").append("&a=msg").append("&mobile=")
                            .append(edit_phone.getText().toString().trim()).append("&mobile_id=").append(device_imei)
                            .append("&operate=").append(1);
                    String url = builder.toString();
                    JsonRequest.get(RegisterActivity.this, url, new FastJsonHttpResponseHandler(RegisterActivity.this,
                            BaseResponce.class)
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Object o)
                        {
                            handleResponse(statusCode, headers, (BaseResponce) o);
                        }

                        public void handleResponse(int statusCode, Header[] headers, BaseResponce pres)
                        {
                            // A null response, or one that is not a success, shows nothing and
                            // starts no countdown, so the link stays usable.
                            if (pres != null)
                            {
                                if (pres.success())
                                {
                                    // Counts down 60000 ms in 1000 ms steps. onTick blocks the
                                    // resend link until onFinish restores it. A countdown still
                                    // running from an earlier tap is cancelled first.
                                    if (time != null)
                                        time.cancel();
                                    time = new CodeCountDownTimer(60000, 1000);
                                    time.start();
                                    Toast.makeText(context, pres.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

            }
        });

        edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Each blur check in these listeners only warns with a toast; it neither clears
                // the field nor blocks the focus change.
                if (!hasFocus)
                {
                    if (edit_phone.getText().toString().trim().length() < 11)
                    {
                        Toast.makeText(context, getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edit_ma.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (edit_ma.getText().toString().trim().length() < 6)
                    {
                        Toast.makeText(context, getString(R.string.error_code), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (edit_password.getText().toString().trim().length() < 6)
                    {
                        Toast.makeText(context, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        edit_password_twice.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Compares trimmed texts, so a confirmation that differs only in leading or
                    // trailing spaces still matches.
                    if (!edit_password_twice.getText().toString().trim()
                            .equals(edit_password.getText().toString().trim()))
                    {
                        Toast.makeText(context, getString(R.string.not_same_password), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Both textView1 and the register button use onClick, which does not look at the tapped
        // view, so either one submits the form.
        findViewById(R.id.textView1).setOnClickListener(this);
        btn_reg.setOnClickListener(this);
    }

    private void initview()
    {

        edit_phone = (EditText) findViewById(R.id.edit_hone);
        edit_ma = (EditText) findViewById(R.id.check_code);
        txt_reset = (TextView) findViewById(R.id.text_reset);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password_twice = (EditText) findViewById(R.id.editText4);
        btn_reg = (Button) findViewById(R.id.button_reg);
    }

    private boolean checkEdit()
    {
        // Checks phone, code, password and confirmation in that order and toasts only the first
        // problem. For example, an empty code with a filled phone shows not_empty_code and returns
        // false.
        boolean result = false;
        if (edit_phone.getText().toString().trim().equals(""))
        {
            Toast.makeText(context, getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
        }
        else if (edit_ma.getText().toString().trim().equals(""))
        {
            Toast.makeText(context, getString(R.string.not_empty_code), Toast.LENGTH_SHORT).show();
        }
        else if (edit_password.getText().toString().trim().equals(""))
        {
            Toast.makeText(context, getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
        }
        else if (!edit_password_twice.getText().toString().trim().equals(edit_password.getText().toString().trim()))
        {
            Toast.makeText(context, getString(R.string.not_same_password), Toast.LENGTH_SHORT).show();
        }
        else
        {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing is sent unless checkEdit passes; its toast has already told the user why.
        if (checkEdit())
        {
            Util.hidekeyboard(RegisterActivity.this, edit_password);
            String source = Util.getChannel(this);
            String appVersion = getVersionName();
            userName = edit_phone.getText().toString().trim();
            RequestParams params = new RequestParams();
            params.add("user_name", edit_phone.getText().toString().trim());
            params.add("password", edit_password.getText().toString().trim());
            params.add("code", edit_ma.getText().toString().trim());
            // source is the channel from Util.getChannel and version is the name from
            // getVersionName, both concatenated unencoded; if the package lookup fails, the
            // version part reads null.
            String urlString = JsonRequest.HOST + "m=Users&a=reg" + "&source=" + source + "&version=" + appVersion;

            if (other_login != 0)
            {
                urlString += "&other_login=" + other_login;
            }

            JsonRequest.post(this, urlString, params, new FastJsonHttpResponseHandler(RegisterActivity.this,
                    LoginResponce.class)
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Object o)
                {
                    handleResponse(statusCode, headers, (LoginResponce) o);
                }

                public void handleResponse(int statusCode, Header[] headers, LoginResponce pres)
                {
                    if (pres != null)
                    {
                        if (pres.success())
                        {
                            // storeLoginInfo runs before finish so the new login is saved before
                            // MainActivity starts. finish only schedules the close, so the later
                            // startActivity and toast still run.
                            storeLoginInfo(pres);
                            finish();

                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("fromPage", "loginFragment");
                            context.startActivity(intent);
                            Toast.makeText(context, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // A failed registration shows the server's message and leaves the form
                            // as it was.
                            Toast.makeText(context, pres.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    private void storeLoginInfo(LoginResponce responce)
    {
        // Casts the application context to MainApp, so the app must be declared with that class.
        // The uid and name are kept both in memory and in SharedSetting, the static isLogin flag
        // is set alongside the stored login flag, and the JPush alias is set to the uid with no
        // callback.
        MainApp app = (MainApp) getApplicationContext();
        app.setUser_id(responce.getUid());
        app.setUser_name(userName);

        SharedSetting.setUser_id(RegisterActivity.this, responce.getUid());
        SharedSetting.setUser_name(RegisterActivity.this, userName);
        MainApp.isLogin = true;
        SharedSetting.setLogin(RegisterActivity.this, true);
        // 设置推送别名
        JPushInterface.setAlias(RegisterActivity.this, responce.getUid(), null);

        MainApp.getAppInstance().setLoginAgain(true);
        // newStock is stored only when it is non-null and non-empty, so an earlier stored value
        // survives an empty one; myWealth is stored unconditionally.
        if (responce.getNewStock() != null && !"".equals(responce.getNewStock()))
            SharedSetting.setNewStock(context, responce.getNewStock());
        SharedSetting.setMyWealth(context, responce.getMyWealth());
        MainApp.getAppInstance().resetOrderList(responce.getUid());
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling the timer stops onTick and onFinish from touching views after the screen is
        // gone.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    private String getVersionName()
    {
        // Returns the versionName of the package com.app.shanjiang, or null when the lookup throws
        // NameNotFoundException.
        String version_name = null;
        PackageManager pm = this.getPackageManager();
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

    /**
     * Drives the resend link's look during the wait. It shows a different background, no
     * clickability and a seconds label while ticking, then restores the original text, background
     * and clickability at the end.
     */
    class CodeCountDownTimer extends CountDownTimer
    {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            txt_reset.setText(getString(R.string.reg_resetobtain));
            txt_reset.setBackgroundResource(R.drawable.radius_yellow01);
            txt_reset.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            txt_reset.setBackgroundResource(R.drawable.radius_yellow02);
            txt_reset.setClickable(false);
            // Integer division truncates: 45200 ms left shows 45 followed by the second string.
            txt_reset.setText(millisUntilFinished / 1000 + getString(R.string.second));
        }
    }
}
