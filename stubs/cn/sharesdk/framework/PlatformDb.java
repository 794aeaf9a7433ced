// Stand-in for the ShareSDK per-platform account store: holds the signed-in user id and nickname.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    String userId;
    String userName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public void removeAccount() {
        userId = null;
        userName = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
