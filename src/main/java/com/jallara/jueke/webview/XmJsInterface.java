/*
 * Bridges JavaScript running in the WebView to the hosting FragmentActivity. Each method marked
 * JavascriptInterface takes a JSON string from the page, reads one named field, and then adjusts
 * the host's bars or title, finishes the host, opens a native screen, copies text, saves an image
 * or passes a scheme to OtherStatic for routing. Most actions first check the host's concrete
 * class, so a call from a host type that is not listed does nothing. Image saving runs in a fixed
 * order: parse the URL, request storage permission, download into an external folder, then ask the
 * media scanner to index the file.
 */
package com.jallara.jueke.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jallara.jueke.home.activity.DistributionListActivity;
import com.jallara.jueke.market.activity.MarketArticleDetailsActivity;
import com.jallara.jueke.market.activity.MassTaskActivity;
import com.jallara.jueke.market.activity.MessageListActivity;
import com.jallara.jueke.me.activity.MyInvitationActivity;
import com.jallara.jueke.me.activity.TheAgentToPromoteActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.SdCardUtil;
import com.xm.shop.common.util.XmImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one activity and one WebView; both fields are set only by the constructor
 * and are never reassigned.
 */
public class XmJsInterface {

    private FragmentActivity activity;
    /**
     * Read only by handleScheme, which looks at this view's tag.
     */
    private WebView mWebView;

    public XmJsInterface(FragmentActivity activity, WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
    }

    /**
     * 隐藏原生导航栏
     *
     * @param params
     */
    @JavascriptInterface
    public void hideNavigationBar(String params) {
        try {
            // A null or malformed string throws JSONException, which the catch below shows as a
            // dialog; a missing "hide" key leaves hide null.
            JSONObject jsonParam = new JSONObject(params);
            String hide = null;
            if (jsonParam.has("hide")) {
                hide = jsonParam.getString("hide");
            }

            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                // Only the exact string "1" hides the bar; null, "0", "true" or any other value
                // keeps it enabled.
                webActivity.setNavigationBarEnable("1".equals(hide) ? false : true);
            }
        } catch (JSONException e) {
            MyDialog.popupDialog(activity, activity, "提示", "隐藏原生导航栏参数解析失败", "", "确定", true, false);
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏样式
     *
     * @param params
     */
    @JavascriptInterface
    public void setStatusBarStyle(String params) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            String style = null;
            if (jsonParam.has("style")) {
                style = jsonParam.getString("style");
            }
            // Unlike setNavigationBarColor, a missing key is not filtered out here, so
            // WebActivity.setStatusBarStyle may receive null.
            if (activity instanceof WebActivity) {
                WebActivity weActivity = (WebActivity) activity;
                weActivity.setStatusBarStyle(style);
            }
        } catch (JSONException e) {
            MyDialog.popupDialog(activity, activity, "提示", "隐藏原生导航栏参数解析失败", "", "确定", true, false);
            e.printStackTrace();
        }
    }

    /**
     * 设置导航栏主题色
     *
     * @param params
     */
    @JavascriptInterface
    public void setNavigationBarColor(String params) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            String color = null;
            if (jsonParam.has("color")) {
                color = jsonParam.getString("color");
            }
            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                // A missing or empty color skips the call, so the bar keeps its current color.
                if (!TextUtils.isEmpty(color)) {
                    webActivity.setNavigationBarColor(color);
                }
            }
        } catch (JSONException e) {
            MyDialog.popupDialog(activity, activity, "提示", "隐藏原生导航栏参数解析失败", "", "确定", true, false);
            e.printStackTrace();
        }
    }

    /**
     * 设置导航栏标题
     *
     * @param params
     */
    @JavascriptInterface
    public void setNavTitle(String params) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            // Defaults to an empty string rather than null, so a page that sends {} sets an empty
            // title.
            String title = "";
            if (jsonParam.has("title")) {
                title = jsonParam.getString("title");
            }

            if (activity instanceof WebActivity) {
                WebActivity wActivity = (WebActivity) activity;
                wActivity.setNavTitle(title);
            }
        } catch (JSONException e) {
            MyDialog.popupDialog(activity, activity, "提示", "设置导航栏标题参数解析失败", "", "确定", true, false);
            e.printStackTrace();
        }
    }

    /**
     * 关闭WebView页面
     *
     * @param params
     */
    @JavascriptInterface
    public void closeWebView(String params) {
        // Each host check stands on its own, and only these three types are finished; any
        // exception from finish is swallowed, so the page gets no error back.
        if (activity instanceof WebActivity) {
            try {
                activity.finish();
            } catch (Exception e) {

            }
        }
        if (activity instanceof WebActivity3) {
            try {
                activity.finish();
            } catch (Exception e) {

            }
        }
        if (activity instanceof MarketArticleDetailsActivity) {
            try {
                activity.finish();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 邀请好友
     *
     * @param params
     */
    @JavascriptInterface
    public void goMyInvite(String params) {
        // The same invitation screen opens from any of the three web host types, and start
        // failures are ignored silently.
        if (activity instanceof WebActivity) {
            try {
                activity.startActivity(new Intent(activity, MyInvitationActivity.class));
            } catch (Exception e) {

            }
        }
        if (activity instanceof WebActivity2) {
            try {
                activity.startActivity(new Intent(activity, MyInvitationActivity.class));
            } catch (Exception e) {

            }
        }
        if (activity instanceof WebActivity3) {
            try {
                activity.startActivity(new Intent(activity, MyInvitationActivity.class));
            } catch (Exception e) {

            }
        }

    }


    /**
     * 选择客户
     *
     * @param params 选择客户跳转页面
     */
    @JavascriptInterface
    public void goSelectCustomer(String params) {
        // Only a WebActivity host can open the customer list; from other hosts the call has no
        // effect.
        if (activity instanceof WebActivity) {
            try {
                Log.e("xbm", "goSelectCustomer: ");
                activity.startActivity(new Intent(activity, DistributionListActivity.class));
            } catch (Exception e) {

            }
        }

    }

    /**
     * 选择收信人
     *
     * @param params 跳转收信人页面
     */

    @JavascriptInterface
    public void goSelectMsg(String params) {
        // Same gate as goSelectCustomer: hosts other than WebActivity ignore the request.
        if (activity instanceof WebActivity) {
            try {
                Log.e("xbm", "goSelectMsg: ");
                activity.startActivity(new Intent(activity, MessageListActivity.class));
            } catch (Exception e) {

            }
        }

    }

    /**
     * 我的二维码
     *
     * @param params
     */
    @JavascriptInterface
    public void goMyQr(String params) {
        // The params argument is not read; the request alone opens the promotion screen from a
        // WebActivity host.
        if (activity instanceof WebActivity) {
            try {
                activity.startActivity(new Intent(activity, TheAgentToPromoteActivity.class));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 群发任务
     *
     * @param params
     */
    @JavascriptInterface
    public void goMsgMission(String params) {
        // The mass task screen opens only from a WebActivity host, and any start failure is
        // swallowed.
        if (activity instanceof WebActivity) {
            try {
                activity.startActivity(new Intent(activity, MassTaskActivity.class));
            } catch (Exception e) {

            }
        }

    }

    /**
     * 获取手机基础信息－token
     *
     * @param params
     */
    @JavascriptInterface
    public String getLoginData(String params) {

        JSONObject jsonObj = new JSONObject();
        // -1 means the version is unknown; if the package lookup throws, the "vc" key is left out
        // of the reply.
        int versionCode = -1;
        String systemVersion = "";
        String model = "";
        // token stays null in this method, and org.json's put with a null value removes the key,
        // so the returned JSON has no "token" field.
        String token = null;
        try {
            //获取应用版本号
            versionCode = activity.getPackageManager().
                    getPackageInfo(activity.getPackageName(), 0).versionCode;

            // These two values are set only if the version lookup above succeeds, because an
            // exception skips them and leaves them empty.
            systemVersion = android.os.Build.VERSION.RELEASE;
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("token", token);
            jsonObj.put("p", "android");
            jsonObj.put("sv", systemVersion);
            jsonObj.put("m", model);
            // The version code is sent as a string, e.g. 42 becomes "42".
            if (versionCode > -1) {
                jsonObj.put("vc", "" + versionCode);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // The string goes straight back to the calling script, e.g.
        // {"p":"android","sv":"13","m":"<model>","vc":"42"}.
        return jsonObj.toString();
    }


    /**
     * 复制文本内容
     *
     * @param params
     */
    @JavascriptInterface
    public void textCopy(String params) {
        // Parse errors are ignored and leave text null, so bad input copies nothing and shows no
        // message.
        String text = null;
        try {
            JSONObject jsonParam = new JSONObject(params);
            if (jsonParam.has("text")) {
                text = jsonParam.getString("text");
            }
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is recorded through MyDialog before the system clipboard is written, and
            // the 2000 ms toast appears only after both steps.
            MyDialog.setClipLastText(activity, text);
            clipboardManager.setText(text);
            MyDialog.popupToast2(activity, "复制成功!", 2000);
        }
    }


    /**
     * Reads "url" and ignores malformed JSON; only a non-empty URL starts the permission, download
     * and scan chain in checkPermision.
     */
    @JavascriptInterface
    public void saveImage(String params) {
        String url = null;
        try {
            JSONObject jsonParam = new JSONObject(params);
            if (jsonParam.has("url")) {
                url = jsonParam.getString("url");
            }
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(url)) {
            checkPermision(url);
        }
    }

    /**
     * Requests write access to external storage; savePhoto runs only from the granted callback, so
     * no download starts before access is given.
     */
    private void checkPermision(final String url) {

        AndPermission.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        savePhoto(url);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // For a permission denied with "don't ask again", the dialog's second
                        // button opens the app's permission settings; otherwise a plain notice is
                        // shown and the page can call saveImage again.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            MyDialog.popupDialog(activity, this, "提示", "没有获取储存权限，无法分享图片", "取消", "去设置", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndPermission.permissionSetting(activity)
                                            .execute();
                                }
                            });
                        } else {
                            MyDialog.popupDialog(activity, this, "提示", "没有获取储存权限，无法分享图片", "", "确定", true, false);
                        }
                    }
                })
                .start();
    }

    private void savePhoto(String url) {
        // If SdCardUtil reports no usable media, the user gets a toast and nothing is downloaded.
        if (SdCardUtil.avaiableMedia()) {
            // Files go into an "XmImage" folder directly under the external storage root.
            final String filePath = Environment.getExternalStorageDirectory() + File.separator + "XmImage";
            // The name is everything after the last slash, e.g. "img/pic/b.jpg" gives "b.jpg";
            // with no slash, lastIndexOf returns -1 and the whole URL becomes the name.
            final String fileName = url.substring(url.lastIndexOf("/") + 1);
            XmImageLoader.downloadImage(activity, url, filePath, fileName, new XmImageLoader.XmImageDownloader() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    try {
                        // Broadcasts a media scan for the saved file path; a failure here is
                        // swallowed so the success dialog still appears.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath + File.separator + fileName)));
                    } catch (Exception e) {

                    }
                    MyDialog.popupDialog(activity, activity, "提示", "保存成功，保存至" + filePath + "文件夹", "", "确定", true, false);
                }

                @Override
                public void onFailure() {
                    MyDialog.popupDialog(activity, activity, "提示", "保存失败", "", "确定", true, false);
                }
            });
        } else {
            Toast.makeText(activity, "没有SD卡，不能保存图片", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * JS处理类，需根据scheme类型统一进行路由
     *
     * @param data
     */
    @JavascriptInterface
    public void handleScheme(String data) {

        // An absent or empty "scheme" makes the method return without any message to the user.
        String schemeString = "";
        try {
            JSONObject jsonParam = new JSONObject(data);
            if (jsonParam.has("scheme")) {
                schemeString = jsonParam.getString("scheme");
            }

            if (TextUtils.isEmpty(schemeString)) {
                return;
            }
            // Whether or not the WebView's tag is a Dialog, the scheme goes to
            // OtherStatic.jumpAction with the host activity.
            if (mWebView.getTag() != null && mWebView.getTag() instanceof Dialog) {
                OtherStatic.jumpAction(schemeString, activity);
            } else {
                OtherStatic.jumpAction(schemeString, activity);
            }

        } catch (JSONException e) {
            // Only malformed JSON reaches this dialog; errors thrown inside jumpAction are not
            // caught here.
            MyDialog.popupDialog(activity, activity, "提示", "跳转页面参数解析失败", "", "确定", true, false);
            e.printStackTrace();
        }
    }


    /**
     * 百度统计
     *
     * @param params
     */
    @JavascriptInterface
    public void baiduStatistics(String params) {

    }

}
