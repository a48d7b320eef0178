// Stand-in for Mob's OnekeyShare (a share service that can't be had here): a list of the two WeChat
// platforms; the one picked gets the text and image, customized by the callback, and shares them.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private String text;
    private String imageUrl;
    private ShareContentCustomizeCallback customizeCallback;

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final String[] names = {Wechat.NAME, WechatMoments.NAME};
        new AlertDialog.Builder(context)
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(names[which]);
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setText(text);
                        params.setImageUrl(imageUrl);
                        if (customizeCallback != null) {
                            customizeCallback.onShare(platform, params);
                        }
                        platform.share(params);
                    }
                })
                .show();
    }
}
