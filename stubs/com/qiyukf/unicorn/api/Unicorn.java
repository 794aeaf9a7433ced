// Stand-in for the Qiyu customer-service chat SDK: always available, just keeps the user info.
package com.qiyukf.unicorn.api;

public class Unicorn {

    private static YSFUserInfo userInfo;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
