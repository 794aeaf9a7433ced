// Stand-in for the ShareSDK sign-in platform: "signs in" locally with an account derived from
// the platform name and the device id, reporting success on the main thread (no network).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public abstract class Platform {

    private final Context context;
    private final PlatformDb db;
    private PlatformActionListener listener;

    public Platform(Context context) {
        this.context = context;
        this.db = new PlatformDb(getClass().getSimpleName());
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * This does nothing here, whereas in ShareSDK it turns off signing in through the installed
     * client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * The account argument is ignored, while ShareSDK fetches that account's details. Only
     * onComplete is ever called.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = "local";
            }
            db.userId = db.getPlatformNname() + "_" + deviceId;
            db.userName = db.getPlatformNname() + " user";
            if (listener != null) {
                listener.onComplete(this, 8, new HashMap<String, Object>());
            }
        });
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }
}
