// Stand-in for Mob's ShareSDK (a share and sign-in service that can't be had here): one platform
// object per name, so an authorization lasts until removeAccount.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = WechatMoments.NAME.equals(name) ? new WechatMoments() : new Wechat();
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
    }
}
