/*
 * Application class that installs multidex, restores the cached account and starts third-party
 * SDKs: update checks, Mob, Baidu Map with BD09LL coordinates, Umeng analytics in manual page
 * mode, and MMKV storage. On Android 9 and later, each process whose name is not the main package
 * name gets its own WebView data directory suffix.
 */
package com.jallara.jueke;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xm.shop.common.BaseApplication;
import com.xm.shop.common.user.Account;

import java.util.List;

import update.UpdateAppUtils;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Account.getInstance();
        Account.getCacheAccount(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // Android 9 does not let several processes share one WebView data directory, so each
            // secondary process uses its own name as the suffix. A null process name also takes
            // this branch.
            if (!"com.jallara.jueke".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }

        }
        UpdateAppUtils.init(this);
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // 设置百度地图   仅需要在Application中添加此段代码即可。
        SDKInitializer.initialize(this);
        //设置坐标系为bd09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
//选用LEGACY_MANUAL页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(true);
        // 初始化MMKV
        MMKV.initialize(this);

    }
    /**
     * 获取当前进程名
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Finds the running process whose pid matches this one. It returns null when the context
        // is null or when no entry matches.
        for (ActivityManager.RunningAppProcessInfo procInfo :runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    @Override
    protected void attachBaseContext(Context base) {
        // This runs before the superclass call and before onCreate, so the secondary dex files are
        // installed before any SDK code loads.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
}
