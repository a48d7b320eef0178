/*
 * Adds the shared request fields, platform "android" as "p" and the app version code as "vc", to
 * an HttpParams. The version code is read from PackageManager once and then cached in the static
 * VERSION_CODE. A private helper also assembles a user-agent string from the app name, the package
 * version and the device model.
 */
package com.xm.shop.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xm.shop.network.base.HttpParams;

public class ParamsUtils {

    private static final String TAG = "ParamsUtils";
    private static String APP_KEY;
    public static int VERSION_CODE = 0;

    public static void setCommonParams(Context mContext, HttpParams params) {
        // With a null context or null params, nothing is added.
        if (mContext != null && params != null) {
            params.put("p", "android");
            params.put("vc", String.valueOf(getVersionCode(mContext)));
        }
    }


    private static int getVersionCode(Context context) {
        // 版本号只读取一次，之后使用缓存值
        if(VERSION_CODE <1){
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            try {
                VERSION_CODE = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (Exception e) {
                // A failed lookup returns 0 without storing anything, so the next call tries the
                // lookup again.
                return 0;
            }
        }
        return VERSION_CODE;
    }


    /**
     * Builds, for example, "xianmai/1.2 (android; Version/12 Mobile/Pixel;VC/57)". It returns an
     * empty string if the package lookup throws.
     */
    private static String getUserAgent(Context context) {
        String appName = "xianmai";
        String p = "android";
        String model = Build.MODEL;
        String os_version = Build.VERSION.RELEASE;
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        String userAgent = "";
        try {
            packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int versionCode = packInfo.versionCode;
            String versionName = packInfo.versionName;
            userAgent = appName + "/" + versionName + " (" + p + "; Version/" + os_version + " Mobile/" + model + ";VC/" + versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

}
