/*
 * Starts the app: on create it stores itself as the static instance, opens the shared preferences,
 * reads back the stored user id and requests the start data. Screens reach it through
 * getAppInstance or getApplicationContext to share the user fields, the start data and its
 * observer, a lazily opened greenDAO session, and helpers for countdowns, web views and the
 * keyboard. The static fields live only as long as the process, which is why onCreate reads the
 * user id back from preferences.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.shanjiang.bean.StartResponce;
import com.app.shanjiang.dao.DaoMaster;
import com.app.shanjiang.dao.DaoSession;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.SharedSetting;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The application: the logged-in user, the start data and the app-wide helpers the screens share.
 */
public class MainApp extends Application {
    /**
     * Set in onCreate, so getAppInstance returns null before the application has been created.
     */
    private static MainApp instance;
    public static SharedPreferences mShard;
    public static boolean isLogin;
    public static String userHxId = "";
    public static boolean HXAccountIsConflict;
    public static String headIcon = "";

    private String user_id;
    private String user_name;
    private Runnable followHandler;
    private boolean loginAgain;
    private JSONObject showJSONObjectTmp;
    private int availableCount;
    private StartResponce startData;
    private MeFragment.StartDataObservable startDataObservable;
    private DaoSession daoSession;

    /** Called back when a countdown started by refreshLimitedWlTime reaches zero. */
    public interface RefreshViewTimeCallBack {
        void callback();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before anything that reads mShard, such as getLoginStatus.
        mShard = getSharedPreferences(SharedSetting.PREFS_NAME, Context.MODE_PRIVATE);
        user_id = SharedSetting.getUser_id(this, null);
        // Runs while no observer is set yet, so the first response is only stored in startData
        // unless an observer is registered before it arrives.
        loadStartData();
    }

    public static MainApp getAppInstance() {
        return instance;
    }

    public static DaoSession getDaoSession(Context context) {
        // Going through getApplicationContext lets any Activity or Service context work; the
        // session is created once and then reused.
        MainApp app = (MainApp) context.getApplicationContext();
        if (app.daoSession == null) {
            // Opening the database here runs DevOpenHelper.onCreate on first use, and runs
            // onUpgrade, which drops the history, whenever SCHEMA_VERSION rises.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "shanjiang.db");
            app.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return app.daoSession;
    }

    /** 1 when a login is stored, else 0. */
    public int getLoginStatus() {
        return mShard.getBoolean(SharedSetting.LOGIN, false) ? 1 : 0;
    }

    /** The screen size as "widthxheight", sent with login requests. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 1920 screen gives "1080x1920"; the values follow the current
        // orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** A login starts without the order list kept for an earlier one; requestShowOrder fills it again. */
    public void resetOrderList(String userId) {
        // Clears both cached values together, so a new login never sees the earlier count next to
        // a stale list.
        showJSONObjectTmp = null;
        availableCount = 0;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public Runnable getFollowHandler() {
        return followHandler;
    }

    public void setFollowHandler(Runnable followHandler) {
        this.followHandler = followHandler;
    }

    public void setLoginAgain(boolean loginAgain) {
        this.loginAgain = loginAgain;
    }

    public void setShowJSONObjectTmp(JSONObject showJSONObjectTmp) {
        this.showJSONObjectTmp = showJSONObjectTmp;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public StartResponce getStartData() {
        return startData;
    }

    public void setStartDataObservable(MeFragment.StartDataObservable observable) {
        this.startDataObservable = observable;
    }

    /** Requests the start data, keeps it and hands it to the observer. */
    public void loadStartData() {
        JsonRequest.get(this, JsonRequest.HOST + "m=Other&a=start",
                new FastJsonHttpResponseHandler<StartResponce>(this, StartResponce.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, StartResponce response) {
                        // A null or unsuccessful response keeps whatever startData held before,
                        // which is null at launch.
                        if (response != null && response.success()) {
                            startData = response;
                            // Only one observer is kept; setStartDataObservable replaces any
                            // earlier one.
                            if (startDataObservable != null) {
                                startDataObservable.updateStartData(response);
                            }
                        }
                    }
                });
    }

    /**
     * Counts the seconds down on the TextView once a second and calls back at zero. A newer
     * countdown on the same TextView ends the older one.
     */
    public void refreshLimitedWlTime(final int seconds, final TextView textView, final RefreshViewTimeCallBack callBack) {
        // Bound to the main looper so that later ticks run on the UI thread whichever thread
        // started the countdown; the first tick runs at once on the caller's thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable tick = new Runnable() {
            // Each run shows the current value and then lowers it by one, so the text shows the
            // starting value first.
            int left = seconds;

            @Override
            public void run() {
                // The TextView's tag names the live countdown; an older runnable finds a newer tag
                // and stops without rescheduling itself.
                if (textView.getTag() != this) {
                    return;
                }
                // A start of zero or less shows the expired text at once and calls back on the
                // very first run.
                if (left <= 0) {
                    textView.setText("已超过提交时间");
                    callBack.callback();
                    return;
                }
                // Splits one count into days, hours, minutes and seconds: 90061 gives 1, 1, 1 and
                // 1, shown as 1 day and 01:01:01.
                textView.setText(String.format("剩余提交时间：%d天%02d:%02d:%02d", left / 86400,
                        left % 86400 / 3600, left % 3600 / 60, left % 60));
                left--;
                handler.postDelayed(this, 1000);
            }
        };
        // The tag must be set before the first run, or the check above would stop the countdown at
        // once.
        textView.setTag(tick);
        tick.run();
    }

    public void setWebViewSetting(WebView webView, boolean cache) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void closeInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
