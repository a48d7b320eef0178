// Stand-in for Mob's OnekeyShare ShareContentCustomizeCallback (a share service that can't be had here).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
