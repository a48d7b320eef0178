/*
 * Opens the ShareFragment share sheet, either for a prepared view or for a link-based share. Each
 * public entry point first checks CheckDoubleRequestHelper and returns early on a repeat within
 * one second. It then either requests WRITE_EXTERNAL_STORAGE through AndPermission and continues
 * from the granted callback, or goes straight on. The continuing methods build a
 * PlatformActionListener whose outcomes are posted to the UI thread as MyDialog popups. They then
 * pass a ShareFragment.ShareWebBean, the listener and the options to setData and show the
 * fragment.
 */
package com.jallara.jueke.utils.share;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.xm.shop.common.dialog.MyDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUtils {

    /**
     * Convenience form with favorites off, no dismiss callback, logging off and no extra buttons.
     */
    public static void showShareView(FragmentActivity activity, final View shareView, final boolean isDowonLoadImage) {
        showShareView(activity, shareView, false, isDowonLoadImage, null, false, null);
    }

    public static void showShareView(final FragmentActivity activity, final View shareView, final boolean showFavorite, final boolean isDowonLoadImage, final OneKeyShareDismissCallback callback, final boolean isLog, final List<ItemButton> btnList) {
        // The key "showShareView" differs from the one used by showShare. Both use the singleton's
        // map but throttle independently. A second call within one second returns without asking
        // for permission or showing anything.
        if (CheckDoubleRequestHelper.getInstance().isRequestDouble("showShareView")) {
            return;
        }
        // The share sheet opens only from the granted callback, so a denied request never reaches
        // showShareViewImpl.
        AndPermission.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showShareViewImpl(activity, shareView, showFavorite, isDowonLoadImage, callback, isLog, btnList);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // After a permanent refusal a new request would show no system prompt. The
                        // dialog therefore offers a route to the settings screen instead of a
                        // plain notice.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {

                            // The click listener passed here opens this app's permission settings
                            // through AndPermission.
                            MyDialog.popupDialog(activity, activity, "提示", "没有获取储存权限，无法分享图片", "取消", "去设置", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndPermission.permissionSetting(activity).execute();
                                }
                            });
                        } else {
                            // The permission was refused but can still be asked for, so only a
                            // one-button notice is shown. The next showShareView call requests the
                            // permission again.
                            MyDialog.popupDialog(activity, activity, "提示", "没有获取储存权限，无法分享图片", "", "确定", true, false);
                        }
                    }
                }).start();

    }

    /**
     * Builds the outcome listener and shows ShareFragment straight away. It has no duplicate guard
     * or permission request, so calling it directly skips both.
     */
    public static void showShareViewImpl(final FragmentActivity activity, final View shareView, final boolean showFavorite, final boolean isDowonLoadImage, final OneKeyShareDismissCallback callback, boolean isLog, List<ItemButton> btnList) {
        // Each of the three outcomes logs under the "showShareDialog" tag and pops a one-button
        // dialog reporting success, failure or cancellation.
        PlatformActionListener paListener = new PlatformActionListener() {

            public void onComplete(Platform platform, int action, final HashMap<String, Object> arg2) {
                Log.e("showShareDialog", "onComplete");
                // The dialog is posted to the UI thread because the listener is not assumed to be
                // called on the main thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MyDialog.popupDialog(activity, activity, "提示", "分享成功", "", "确定",
                                true, false);
                    }
                });
            }

            public void onError(Platform platform, int action, final Throwable t) {
                // 操作失败的处理代码
                Log.e("showShareDialog", "onError");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MyDialog.popupDialog(activity, activity, "提示", "分享失败", "", "确定",
                                true, false);
                    }
                });
            }

            public void onCancel(Platform platform, int action) {
                Log.e("showShareDialog", "onCancel");
                // 操作取消的处理代码
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MyDialog.popupDialog(activity, activity, "提示", "分享取消", "", "确定",
                                true, false);
                    }
                });
            }
        };
        FragmentManager manager = activity.getSupportFragmentManager();
        ShareFragment shareFragment = new ShareFragment();
        // The bean carries the activity, the view and the download flag, with its link, title,
        // content and image fields null. setData also receives null for the platform list and one
        // further argument, plus the dismiss callback and false.
        shareFragment.setData(new ShareFragment.ShareWebBean(activity, null, null, null, null, null, shareView, isDowonLoadImage, null), paListener, null, null, callback, false);
        shareFragment.show(manager, null);

    }

    /**
     * 显示分享弹框
     */
    public static void showShare(final FragmentActivity context, final String platformToShare, final String title, final String content, final String link, final String img_URL, final String showImageData, final String saveImage, final ArrayList<String> platformArray) {
        // Throttled under its own key "showShare", with the default one-second window.
        if (CheckDoubleRequestHelper.getInstance().isRequestDouble("showShare")) {
            return;
        }
        // Storage permission is requested only when no link is given. With a non-empty link the
        // dialog opens at once, without asking.
        if (TextUtils.isEmpty(link)) {
            AndPermission.with(context)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            showShareDialog(context, platformToShare, title, content, link, img_URL, showImageData, saveImage, platformArray);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Same denial handling as showShareView: a permanent refusal offers
                            // the settings screen, otherwise a plain notice is shown.
                            if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                                MyDialog.popupDialog(context, context, "提示", "没有获取储存权限，无法分享图片", "取消", "去设置", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AndPermission.permissionSetting(context).execute();
                                    }
                                });
                            } else {
                                MyDialog.popupDialog(context, context, "提示", "没有获取储存权限，无法分享图片", "", "确定", true, false);
                            }
                        }
                    }).start();
        } else {
            showShareDialog(context, platformToShare, title, content, link, img_URL, showImageData, saveImage, platformArray);
        }
    }

    /**
     * 显示分享弹框
     */
    public static void showShareDialog(final FragmentActivity context, final String platformToShare, final String title, final String content, final String link, final String img_URL, final String showImageData, final String saveImage, final ArrayList<String> platformArray) {
        // Logs all share arguments as one entry. A null platformArray is printed as empty text
        // rather than "null".
        Log.e("showShareDialog", "\nurl = " + link + "\nimg_URL = " + img_URL + "\ncontent = " + content + "\ntitle = " + title + "\nsaveImage = " + saveImage + "\nplatformArray = " + (platformArray == null ? "" : platformArray.toString()) + "\n");


        PlatformActionListener paListener = new PlatformActionListener() {

            // Success is only logged, because the posted runnable is empty. Unlike
            // showShareViewImpl, no success dialog appears on this path.
            public void onComplete(Platform platform, int action, final HashMap<String, Object> arg2) {
                Log.e("showShareDialog", "onComplete");
                context.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            public void onError(Platform platform, int action, final Throwable t) {
                // 操作失败的处理代码
                Log.e("showShareDialog", "onError");
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        MyDialog.popupDialog(context, context, "提示", "分享失败", "", "确定",
                                true, false);
                    }
                });
            }

            public void onCancel(Platform platform, int action) {
                Log.e("showShareDialog", "onCancel");
                // 操作取消的处理代码
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        MyDialog.popupDialog(context, context, "提示", "分享取消", "", "确定",
                                true, false);
                    }
                });
            }
        };

        FragmentManager manager = context.getSupportFragmentManager();
        ShareFragment shareFragment = new ShareFragment();
        // Unlike the view path, the bean carries link, title, content, image URL, saveImage and
        // showImageData, with no view and the download flag false. The caller's platformArray is
        // passed on, and the dismiss callback is null.
        shareFragment.setData(new ShareFragment.ShareWebBean(context, link, title, content, img_URL, saveImage, null, false, showImageData), paListener, platformArray, null, null, false);
        shareFragment.show(manager, null);
    }


    /**
     * Holds a button's label, its click action and an int icon id. All three can be replaced after
     * construction.
     */
    public static class ItemButton {
        private String name;
        private View.OnClickListener onClickListener;
        private int iconId;

        public ItemButton(String name, View.OnClickListener onClickListener, int iconId) {
            this.name = name;
            this.onClickListener = onClickListener;
            this.iconId = iconId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }
    }
}
