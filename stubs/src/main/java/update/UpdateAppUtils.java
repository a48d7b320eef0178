// Replacement for UpdateAppUtils (not served): the update dialog and the apk download.
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.Md5CheckResultListener;
import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // The update dialog opens over the activity in front.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new FrontActivity());
        }
    }

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Activity frontActivity;

    private String apkUrl;
    private CharSequence updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener updateDownloadListener;
    private OnBtnClickListener cancelBtnClickListener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener listener) {
        this.md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    /** Runs before the dialog's own cancel handling; returning true stops it. */
    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    /**
     * Shows the custom layout as a dialog over the activity in front: tv_update_title gets the
     * title, tv_update_content the content, btn_update_cancel closes it, btn_update_sure downloads
     * the apk.
     */
    public void update() {
        // The UI type is never read, so only the custom layout can be shown. With no layout, or
        // before any activity has resumed, update() does nothing, where the library shows its
        // built-in dialog.
        Integer layoutId = uiConfig.getCustomLayoutId();
        if (frontActivity == null || layoutId == null) {
            return;
        }
        final Dialog dialog = new Dialog(frontActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        // The title text is fixed here, since this replacement has no setter for it.
        View title = find(dialog, "tv_update_title");
        if (title instanceof TextView) {
            ((TextView) title).setText("发现新版本");
        }
        View content = find(dialog, "tv_update_content");
        if (content instanceof TextView) {
            ((TextView) content).setText(updateContent);
        }
        final OnBtnClickListener cancelListener = cancelBtnClickListener;
        View cancel = find(dialog, "btn_update_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null && cancelListener.onClick()) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
        }
        final View sure = find(dialog, "btn_update_sure");
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(dialog, sure);
                }
            });
        }
        dialog.show();
    }

    /** The custom layout is the app's, so its views are found by the names the library gives them. */
    private static View find(Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    /**
     * Downloads the apk URL to a file, showing the progress on the sure button; then reports
     * whether the file came whole (the check the MD5 listener hears of) and opens it for install.
     */
    private void download(final Dialog dialog, final View sure) {
        final String url = apkUrl;
        final UpdateDownloadListener listener = updateDownloadListener;
        final Md5CheckResultListener md5Listener = updateConfig.isNeedCheckMd5() ? md5CheckResultListener : null;
        final TextView label = sure instanceof TextView ? (TextView) sure : null;
        final CharSequence sureText = label != null ? label.getText() : null;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File file = new File(dir, "update.apk");
        final Handler main = new Handler(Looper.getMainLooper());
        sure.setEnabled(false);
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() >= 400) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    int shown = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (label != null) {
                                            label.setText("下载中 " + progress + "%");
                                        }
                                        if (listener != null) {
                                            listener.onDownload(progress);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // No MD5 digest is computed, unlike the library. Whole means the byte count
                    // matched Content-Length, for example 5,000,000 of 5,000,000. With no known
                    // length (zero or -1), any data at all counts as whole.
                    final boolean whole = total > 0 ? done == total : done > 0;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                            if (md5Listener != null) {
                                md5Listener.onResult(whole);
                            }
                            dialog.dismiss();
                            if (whole) {
                                install(file);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (label != null) {
                                label.setText(sureText);
                            }
                            sure.setEnabled(true);
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file:// URI is refused from API 24 on; the app's FileProvider shares it instead.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Keeps the activity in front, which the dialog needs as its window's owner. */
    private static class FrontActivity implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            frontActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (frontActivity == activity) {
                frontActivity = null;
            }
        }
    }
}
