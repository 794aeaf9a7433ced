// Stand-in for the ShareSDK Sina Weibo sign-in platform.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public SinaWeibo(Context context) {
        super(context);
    }
}
