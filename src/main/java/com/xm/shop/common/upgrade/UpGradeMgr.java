/*
 * Drives the app-update flow: a lazily created singleton holds the latest version record, while
 * static helpers request storage and install permissions, hand a download URL to DownloadService
 * through its static url field, and start or stop that service. The URL has to be stored before
 * the service starts, because the service is started with a bare Intent that carries no extras.
 * Two more helpers check whether one hard-coded app-store package is installed and open that
 * store's details page for this app.
 */
package com.xm.shop.common.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.xm.shop.common.R;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.node.UpGradeBean;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class UpGradeMgr {

    private static final String TAG = "UpGradeMgr";

    private Context mContext;
    private static UpGradeMgr sInstance;
    public UpGradeBean mUpgradeVerNode = null;//保存最新的版本信息

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static UpGradeMgr getInstance() {
        if (sInstance == null) {
            synchronized (UpGradeMgr.class) {
                if (sInstance == null) {
                    sInstance = new UpGradeMgr();
                    Log.i(TAG, "init instance!");
                }
            }
        }

        return sInstance;
    }

    /**
     * Resets the version record to null, the same state a new instance starts in.
     */
    private void releaseUpgradeInfoNode(){
        mUpgradeVerNode = null;
    }


    /**
     * The permission result decides whether the download starts. A grant starts it. A permanent
     * denial also starts it, unless on Android 8.0 and later this app still may not install
     * packages, in which case a dialog leads to the settings screen instead. A denial that can
     * still be asked again only shows a notice.
     */
    public static void downloadApkService(Activity activity, String url){
        AndPermission.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.REQUEST_INSTALL_PACKAGES")
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        // The rationale step shows nothing and resumes the request at once, so the
                        // system prompt appears with no explanation screen before it.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The URL must be set before the service starts, since startService puts
                        // no data in the Intent.
                        DownloadService.url = url;
                        startService(activity);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // This is true when the user chose not to be asked again, and only in that
                        // branch can the download still go ahead after a denial.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                // When this app may not install packages, downloading is pointless
                                // until the user turns the switch on in settings, so the dialog's
                                // confirm button opens the permission settings.
                                if (!activity.getPackageManager().canRequestPackageInstalls()){
                                    View contentView = MyDialog.popupDialog(activity, activity, "提示", "请在应用权限开启允许安装访问权限", "取消", "知道了", null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AndPermission.permissionSetting(activity).execute();
                                                }
                                            }).getContentView();
                                    // The content view may be null, and the button restyling is
                                    // then skipped; the cancel text takes the colour R.color.nine.
                                    if (contentView != null){
                                        Button cancel = contentView.findViewById(R.id.cancel);
                                        cancel.setTypeface(Typeface.DEFAULT);
                                        cancel.setTextColor(activity.getResources().getColor(R.color.nine));
                                        Button confirm = contentView.findViewById(R.id.confirm);
                                        confirm.setTypeface(Typeface.DEFAULT);
                                    }
                                    // Leaves without starting the download, so the user must start
                                    // again after granting the switch.
                                    return;
                                }
                                DownloadService.url = url;
                                startService(activity);
                            } else {
                                DownloadService.url = url;
                                startService(activity);
                            }
                        } else {
                            // The denial can still be asked again, so the user is only told to
                            // retry and nothing is downloaded.
                            MyDialog.popupDialog(activity, activity, "提示", "没有获取储存、读写文件权限，请重新操作", "", "确定",true,false);
                        }
                    }
                })
                .start();
    }

    /**
     * Returns true only when the hard-coded store package is among the installed packages,
     * compared case-insensitively. A null activity, or any exception while listing packages, gives
     * false.
     */
    public static boolean installationTreasure(Activity activity)
    {
        if(activity == null) return false;
        //判断是否有此软件
        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            List<PackageInfo> packageInfos = packageManager.
                    getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo p = packageInfos.get(i);
                if (p.packageName
                        .equalsIgnoreCase("com.tencent.android.qqdownloader")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    //去应用宝下载页面
    public static void goToQQAppDownload(Activity activity)
    {
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        // 与正常页面跳转一样我们需要设置跳转动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the store activity open in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // parse方法转化为一个URI, 应用宝详情页面要求的格式是market://details?id=应用包名
        Uri uri = Uri.parse("market://details?id=" + packageName);
        try {
            // 跳转到应用宝应的详情界面
            intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // 防止手机中未安装应用寶, 进行异常捕获
            e.printStackTrace();
        }
    }

    /**
     * The Intent is built with the application context. Any Throwable from starting the service is
     * printed and swallowed, so callers get no sign of failure.
     */
    public static void startService(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), DownloadService.class));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Targets the same component as startService and swallows failures the same way.
     */
    public static void stopService(Context context) {
        try {
            context.stopService(new Intent(context.getApplicationContext(), DownloadService.class));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
