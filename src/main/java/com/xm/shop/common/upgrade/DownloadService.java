/*
 * Downloads a new APK in the background and hands it to the system installer. onStart launches one
 * DownloadApkTask with the static url, and the state flag makes any later start only show a toast
 * until onPostExecute resets it. The task posts a notification with a custom progress layout,
 * streams the file to external storage and redraws the bar through setLayout. At the end it
 * cancels the notification and calls openFile, which installs only an archive whose package name
 * and signatures match the running app. getFileExist sends an APK already on disk down the same
 * install path.
 */
package com.xm.shop.common.upgrade;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.xm.shop.common.R;
import com.xm.shop.common.util.Other;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.view.Hint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    /**
     * Directory under external storage; apkFileName is a fixed path inside it, so each download
     * overwrites the previous APK.
     */
    public static String fileName = "youpin";
    public static String apkFileName = fileName + "/XM-Android.apk";
    /**
     * Minimum version code that an APK on disk must reach for getFileExist to accept it; at its
     * default of 0, any archive that parses passes.
     */
    public static int versionCode = 0;
    /**
     * Download address that onStart passes straight to the task, so it has to be set before the
     * service is started.
     */
    public static String url;
    /**
     * Clock text (HH:mm) captured once in onPreExecute and written again on every setLayout call.
     */
    String time;
    /**
     * True while no download is running; onStart clears it and onPostExecute sets it again, so
     * repeated starts do not spawn parallel downloads.
     */
    boolean state = true;

    @Override
    public void onCreate() {
        super.onCreate();
        state = true;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        // Only a start while idle launches a task; a start during a download only shows a toast.
        if (state) {
            state = false;
            // A new cached pool is created on each launching start, and the task runs on it
            // instead of AsyncTask's default executor.
            ExecutorService executorService = Executors.newCachedThreadPool();
            new DownloadApkTask().executeOnExecutor(executorService, url);
        } else {
            ToastUtil.showToast("已经在后台下载新版本...");
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns null.
        return null;
    }

    /**
     * @description: 判断安装包文件是否存在，如果存在先安装版本
     */
    public boolean getFileExist() {
        //判断apk文件是否新版，如果新版直接安装
        File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
        // Returns false when the archive can't be parsed or its version code is below
        // DownloadService.versionCode, and true otherwise; the installer opens only when the
        // archive is newer than the installed app. Example: required 5, archive 7, installed 6
        // installs and returns true; archive 6 with installed 6 returns true without installing.
        String apkFilePath = file.getPath();
        if (!TextUtils.isEmpty(apkFilePath)) {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            int apkVersionCode = 0;
            if (info != null) {
                apkVersionCode = info.versionCode;
                PackageManager packageManager = null;
                try {
                    packageManager = getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    // This local shadows the static required version, which is why the check below
                    // names DownloadService.versionCode explicitly.
                    int versionCode = packageInfo.versionCode;

                    // 安装包版本不低于要求的版本时才算存在，高于已安装版本时直接安装
                    if (apkVersionCode >= DownloadService.versionCode) {
                        if (apkVersionCode > versionCode) {
                            openFile(file);
                        }
                    } else {
                        return false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package is not found, the method still falls through and
                    // returns true.
                    e.printStackTrace();
                }
            } else {
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Runs one download: onPreExecute builds the notification on the main thread, doInBackground
     * streams the file and returns -1 (no network), -2 (any exception) or a percent, and
     * onPostExecute acts on that code.
     */
    class DownloadApkTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Fixed id, so every setLayout update and the final cancel target the same notification.
         */
        private final int NOTIFICATION_ID = 18;
        NotificationManager manager;
        Notification notification;
        /**
         * Content-Length reported by the server; it is -1 when unknown, which the return at the
         * end of doInBackground treats as finished.
         */
        int length;

        /**
         * @description: 首先被调用，里面可以做一些准备工作
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        protected void onPreExecute() {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int version = Build.VERSION.SDK_INT;
            // Android 8.0 and later need a channel before posting; the channel id carries the
            // installed version code, so each app version registers its own channel.
            if (version >= Build.VERSION_CODES.O) {
                int versionCode = 0;
                try {
                    PackageManager pm = getBaseContext().getPackageManager(); //获得PackageManager对象
                    PackageInfo pi = pm.getPackageInfo(getBaseContext().getPackageName(), 0);
                    versionCode = pi.versionCode; //获取当前app版本号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String channelId = "xianmai_" + versionCode;
                String channelName = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelName);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                // The vibration pattern set above is not used while vibration is disabled, and
                // with no sound either, progress updates arrive silently.
                channel.enableVibration(false);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                notification = new Notification.Builder(getBaseContext(), channelId).build();
            } else {
                // Before Android 8.0 the legacy constructor takes the icon, ticker text and
                // timestamp directly.
                notification = new Notification(R.mipmap.ic_logo,
                        getString(R.string.app_name), System.currentTimeMillis());
            }
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            time = formatter.format(new Date(System.currentTimeMillis()));
            notification.icon = R.mipmap.ic_logo;
            // The custom layout replaces the standard content; setLayout later fills its progress
            // bar and text views.
            notification.contentView = new RemoteViews(
                    getApplication().getPackageName(), R.layout.itme_notification);
            notification.contentView.setTextViewText(R.id.textview_time, time);

            Class mainActivity = null;
            try {
                // Looked up by name; if the class is missing, the method returns before the first
                // notify and toast, although the download still runs and setLayout posts the
                // notification on each progress update.
                mainActivity = Class.forName("com.shop.xianmai.main.activity.HomeActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (mainActivity == null) {
                return;
            }
            Intent intent = new Intent(getBaseContext(), mainActivity);
            // Tapping the notification opens that activity, with request code 0 and no flags.
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(),
                    0, intent, 0);
            notification.contentIntent = contentIntent;
            manager.notify(NOTIFICATION_ID, notification);
            ToastUtil.showToast("正在下载新版本...");
        }

        /**
         * 在onPreExecute()完成后立即执行，用于执行较为费时的操作，
         * 此方法将接收输入参数和返回计算结果。 在执行过程中可以调用publishProgress(Progress...)
         * 来更新进度信息。
         */
        @Override
        protected Integer doInBackground(String... params) {
            Other other = new Other();
            //没有网络
            if (!other.getNetType(getBaseContext())) return -1;
            long prTotal = 0;//进度
            try {
                URL url = new URL(params[0]);
                URLConnection conn = url.openConnection();
                conn.connect();
                length = conn.getContentLength();
                // The bar is reset to 0 of 100 before reading, and onProgressUpdate advances it
                // afterwards.
                notification.contentView.setProgressBar(R.id.progressbar_show, 100, 0, false);
                InputStream is = conn.getInputStream();
                File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
                File dir = new File(Environment.getExternalStorageDirectory(), fileName);

                // The parent directory is created on first use so that the FileOutputStream can
                // create the file.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opening the stream truncates any earlier APK at the same path.
                FileOutputStream fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                // 1 MiB buffer; any single read may return fewer bytes than that.
                byte[] buffer = new byte[1024 * 1024];
                int len;
                long total = 0;

                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    long pg = total * 100 / length;
                    //下载进度缓存机制
                    if (pg > prTotal) {
                        publishProgress((int) pg);
                        prTotal = pg;
                    }
                }
                // Streams are closed only on the success path; an exception jumps straight to the
                // -2 return.
                fos.close();
                bis.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
            // This is 100 only when the last integer percent reached 100, or when the server sent
            // no length (-1) and the read ran to its end; onPostExecute installs only in that case.
            return length < 0 ? 100 : (int) prTotal;
        }

        /**
         * @description: 在主线程中运行，在doInBackground()调用publishProgress时被调用。每次更新进度
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Pauses 50 ms on the main thread for each update before the notification is posted
            // again.
            sleep(50);
            setLayout(notification, progress[0], manager, NOTIFICATION_ID);
        }

        /**
         * @description: 在doInBackground()完成后，在主线程中运行，对后台运行结果进行处理，doInBackground() return的值就是onPostExecute()的参数
         */
        @Override
        protected void onPostExecute(Integer result) {
            // -1 and -2 only show a toast; any other value installs only when it is at least 100,
            // so a download that stopped below 100 stays on disk without being installed.
            switch (result) {
                case -1:
                    Hint.showToast(getBaseContext(), "无法连接到网络",
                            Toast.LENGTH_SHORT);
                    break;
                case -2:
                    Hint.showToast(getBaseContext(), "下载新版本失败，请重新下载。",
                            Toast.LENGTH_SHORT);
                    break;
                default:
                    if (result >= 100) {
                        setLayout(notification, result, manager, NOTIFICATION_ID);
                        //下载完毕，安装文件
                        File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
                        openFile(file);
                    }
                    break;
            }
            // The notification is removed in every case, and state becomes true again so that the
            // next onStart can begin a new download.
            manager.cancel(NOTIFICATION_ID);
            state = true;
        }

    }

    /**
     * @description: 设置布局，NotificationManager更新
     */
    public void setLayout(Notification notification, int result, NotificationManager manager, int notificationId) {
        // Redraws the whole custom view each time, with the bar out of 100, the saved time, a
        // fixed hint and the percent label (52 shows "52%"), then posts it again under the same
        // id.
        notification.contentView.setProgressBar(R.id.progressbar_show, 100, result, false);
        notification.contentView.setTextViewText(R.id.textview_time, time);
        notification.contentView.setTextViewText(R.id.textview_hint, "正在下载新版本...");
        notification.contentView.setTextViewText(R.id.textview_plan, result + "%");
        manager.notify(notificationId, notification);
    }

    /**
     * @description: 安装文件
     */
    private void openFile(File file) {
        // An archive that fails the package and signature comparison is deleted instead of
        // installed.
        if (!isSignedAsInstalledApp(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs can't be handed to other apps, so a content URI from the
        // "<package>.provider" FileProvider authority is sent with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    this, this.getPackageName() + ".provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // setFlags replaces the earlier grant flag, which is why the read grant is added back
            // on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Started from a Service context, so FLAG_ACTIVITY_NEW_TASK is set on both paths.
        startActivity(intent);
    }

    /**
     * @description: 安装包的包名与签名须与当前应用一致
     */
    private boolean isSignedAsInstalledApp(File file) {
        // Returns true only when the archive parses, has this app's package name and at least one
        // signature, and its signature array equals the installed app's element by element in the
        // same order.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @description: 线程休眠
     */
    private void sleep(int sleep) {
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
