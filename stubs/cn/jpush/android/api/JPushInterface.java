// Stand-in for the JPush push-service API: setting an alias only logs it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    /**
     * The callback runs at once on the calling thread with code 0 and null tags, while JPush
     * reports the result later, after contacting its server.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i("JPushInterface", "setAlias: " + alias);
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
