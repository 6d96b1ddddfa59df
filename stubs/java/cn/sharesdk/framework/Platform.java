// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: authorises at once with a fixed test identity.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name, String testUserId, String testUserName) {
        this.name = name;
        this.db = new PlatformDb(testUserId, testUserName, "");
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener != null) {
            // Completes at once with an empty map, where ShareSDK first fetches the user's profile
            // fields.
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        }
    }

    public void removeAccount() {
    }
}
