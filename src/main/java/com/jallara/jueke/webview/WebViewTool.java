/*
 * Configures an app web view and serves as its WebViewClient. setWebViewData sets cache mode,
 * zoom, JavaScript, storage and a user agent built from the app and the device, and it registers
 * XmJsInterface under the name "android". It does not install this object as the client; the
 * caller does that. During loads the client tracks failures in isError, reports errors and titles
 * through OnWebViewClientCallback and keeps non-http(s) links out of the web view. When an
 * updateTime was given, it also serves .jpg and .png requests from XmImageLoader's cache.
 */
package com.jallara.jueke.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jallara.jueke.me.activity.LoginActivity;
import com.xm.shop.common.util.XmImageLoader;

import java.io.File;
import java.io.FileInputStream;

public class WebViewTool extends  WebViewClient {

    /**
     * Set only by setWebViewDataWithURLAndTime. While it is empty every request loads by default.
     * Once set, it stays in effect for later loads on this instance.
     */
    private String updateTime;
    /**
     * Shared by all instances and used as the context for the image cache and the pay intent. This
     * class only reads it, and while it is null the pay branch starts nothing.
     */
    public static Activity activity;

    private boolean isError;//网络请求是否出错
    private OnWebViewClientCallback onWebViewClientCallback;

    public boolean isError() {
        return isError;
    }

    public OnWebViewClientCallback getOnWebViewClientCallback() {
        return onWebViewClientCallback;
    }

    public void setOnWebViewClientCallback(OnWebViewClientCallback onWebViewClientCallback) {
        this.onWebViewClientCallback = onWebViewClientCallback;
    }

    /**
     * onReceivedError fires each time an error is counted, and onGetTitle fires on each finished
     * page with view.getTitle().
     */
    public interface OnWebViewClientCallback{
        void onReceivedError();
        void onGetTitle(String title);
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { // API>=23
        super.onReceivedError(view, request, error);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request != null && request.getUrl() != null && "https://__bridge_loaded__/".equals(
                    request.getUrl().toString())) {
                return;
            }
        }
        isError = true;
        if (onWebViewClientCallback != null){
            onWebViewClientCallback.onReceivedError();
        }
    }

    // 在6.0以上会走onReceivedError
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Below API 23 only error code -2 sets isError and notifies the callback; other codes are
        // ignored.
        if (android.os.Build.VERSION.SDK_INT >= 23) { // API>=23

        } else{
            if (errorCode == -2) {
                isError = true;
                if (onWebViewClientCallback != null){
                    onWebViewClientCallback.onReceivedError();
                }
            }
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        //非http(s)链接不交给WebView加载，微信支付链接交给微信打开
        boolean result = false;
        // http: and https: links return false and load in the web view. Any other scheme returns
        // true, so the web view never loads it. The check is case-sensitive, so "HTTP:" counts as
        // another scheme.
        if (!url.startsWith("http:")){
            if (!url.startsWith("https:")){
                result=true;
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                if (WebViewTool.activity != null && url.startsWith("weixin://wap/pay?") && LoginActivity.isWeixinAvilible(WebViewTool.activity))
                    WebViewTool.activity.startActivity(intent);

            }
        }
        return result;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (TextUtils.isEmpty(updateTime)){
            return super.shouldInterceptRequest(view,request);
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                if (request != null) {
                    // Matches on the URL ending only, so "a.png?w=1" is not caught. .jpg files are
                    // still labelled image/png.
                    if (request.getUrl().toString().endsWith(".jpg") || request.getUrl().toString().endsWith(".png")) {
                        FileInputStream fileInputStream = null;
                        String url = request.getUrl().toString();
                        try {
                            // shouldInterceptRequest is called off the UI thread, so this
                            // synchronous download blocks only the web view's loading thread until
                            // the file is cached.
                            XmImageLoader.synchronizedDownLoadImage(activity, url, updateTime);
                            File cacheFile =  XmImageLoader.getCacheFile(activity, url, updateTime);
                            fileInputStream = new FileInputStream(cacheFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the download or the open fails, the stream stays null and a response
                        // with no data is still returned instead of falling back to the network.
                        return new WebResourceResponse("image/png", "UTF-8", fileInputStream);
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view,request);

    }


    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (TextUtils.isEmpty(updateTime)){
            return super.shouldInterceptRequest(view, url);
        }else{
            if (url != null) {
                if (url.endsWith(".jpg") || url.endsWith(".png")) {
                    FileInputStream fileInputStream = null;
                    try {
                        XmImageLoader.synchronizedDownLoadImage(activity, url, updateTime);
                        File cacheFile =  XmImageLoader.getCacheFile(activity, url, updateTime);
                        fileInputStream = new FileInputStream(cacheFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("image/png", "UTF-8", fileInputStream);
                }
            }
        }

        return super.shouldInterceptRequest(view,url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared at the start of each load so an earlier page's error does not carry over.
        isError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onWebViewClientCallback != null){
            //WebView对象.getTitle()可以获取网页的标题
            String title = view.getTitle();
            onWebViewClientCallback.onGetTitle(title);
        }
        // 页面加载完成后调用注入的 android.showSource()
        view.loadUrl("javascript:window.android.showSource();");
    }

    /**
     * These overloads pass zoom 0, which becomes 100, and use normal HTTP caching; the NoCache
     * variants use LOAD_NO_CACHE.
     */
    public void setWebViewData(WebView webview, FragmentActivity activity) {
        setWebViewData(webview, activity, 0);
    }

    public void setWebViewData(WebView webview, FragmentActivity activity, int initTextZoom) {
        setWebViewData(webview, activity, true, initTextZoom);
    }

    public void setWebViewDataWithNoCache(WebView webview, FragmentActivity activity) {
        setWebViewDataWithNoCache(webview, activity, 0);
    }

    public void setWebViewDataWithNoCache(WebView webview, FragmentActivity activity, int initTextZoom) {
        setWebViewData(webview, activity, false, initTextZoom);
    }


    public void setWebViewDataWithURLAndTime(WebView webview, FragmentActivity activity, String localUrl, String updateTime) {
        setWebViewDataWithURLAndTime(webview, activity, localUrl, updateTime, 0);
    }

    public void setWebViewDataWithURLAndTime(WebView webview, FragmentActivity activity, String localUrl, String updateTime, int initTextZoom) {
        // Set before the shared setup so image interception is already on for the first load. This
        // path always uses LOAD_NO_CACHE.
        this.updateTime = updateTime;
        setWebViewData(webview, activity, false, initTextZoom);
    }

    public void setWebViewData(WebView webview, FragmentActivity activity, boolean isLodeNet, int initTextZoom) {

        // true keeps normal HTTP caching; false skips the cache and loads from the network.
        if(isLodeNet){
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setSupportZoom(true);//支持缩放
        webview.getSettings().setBuiltInZoomControls(true);//设置用户缩放事件
        webview.getSettings().setDisplayZoomControls(false);//不显示webview缩放按钮
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setJavaScriptEnabled(true); // Enable Javascript
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.getSettings().setDomStorageEnabled(true);// Enable DOM storage API
        String appCachePath = activity.getApplicationContext().getCacheDir().getAbsolutePath();//路径
        webview.getSettings().setAppCachePath(appCachePath);

        webview.getSettings().setAllowFileAccess(true);// Enable file access
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //https页面不加载http脚本，图片和视频照常
        }
        //添加userAgent
        String MODEL = Build.MODEL;
        String SDK_INT = Build.VERSION.RELEASE;
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String version = packageInfo.versionName;
            // For example, versionName 2.1, release 11, model X and versionCode 21 give "jueke/2.1
            // (android; Version/11 Mobile/X;VC/21)". If the package lookup fails, the web view
            // keeps its default user agent.
            String userAgentString = "jueke/"+version+" (android; Version/"+SDK_INT+" Mobile/"+MODEL+";VC/"+versionCode+")";
            webview.getSettings().setUserAgentString(userAgentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册Js方法
        webview.addJavascriptInterface(new XmJsInterface(activity, webview), "android");
        // Zero or negative values fall back to 100 percent, so 0 gives 100 and 120 gives 120.
        if (initTextZoom <= 0) {
            webview.getSettings().setTextZoom(100); //默认字体为100%
        }else{
            webview.getSettings().setTextZoom(initTextZoom);
        }
        //完美支持webView自适应在手机里面显示
        WebSettings webSettings = webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

}
