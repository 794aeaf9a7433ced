// Stand-in for the ShareSDK QQ (QZone) sign-in platform.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public QZone(Context context) {
        super(context);
    }
}
