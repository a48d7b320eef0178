// Stand-in for Mob's ShareSDK PlatformDb (a share and sign-in service that can't be had here): the
// authorized user's details.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void authorize(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    void removeAccount() {
        authorize(null, null, null);
    }

    boolean isValid() {
        return userId != null;
    }
}
