// Stand-in for the ShareSDK entry point: there are no web cookies to clear here.
package cn.sharesdk.framework;

public class ShareSDK {

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
