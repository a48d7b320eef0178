// Stand-in for Mob's ShareSDK Platform (a share and sign-in service that can't be had here):
// showUser authorizes at once with the user from the settings jueke.wx.openid, jueke.wx.name and
// jueke.wx.icon (system properties, with defaults) and reports it; a share reports completion.
// Both answer on the main thread, as later messages.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no client to sign in with, so the choice makes no difference. */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** account null: the authorized user's own details, authorizing first. */
    public void showUser(String account) {
        if (!db.isValid()) {
            db.authorize(System.getProperty("jueke.wx.openid", "o_jueke_wx_openid_1"),
                    System.getProperty("jueke.wx.name", "微信用户"),
                    System.getProperty("jueke.wx.icon", ""));
        }
        final HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("headimgurl", db.getUserIcon());
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
