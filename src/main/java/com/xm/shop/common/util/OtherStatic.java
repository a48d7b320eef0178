package com.xm.shop.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xm.shop.common.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Static helpers shared by the screens: activity state, status bar, sizes, the key/value cache,
 * saving images.
 */
public class OtherStatic {

    /** Where saved images go. */
    public static String DIR = new File(Environment.getExternalStorageDirectory(), "jueke").getAbsolutePath();

    private static final String CACHE = "cache";

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Dark or light status bar icons. */
    public static void changStatusIconCollor(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** A translucent status bar; the given view is padded by the status bar's height. */
    public static void setNavigationBarLucency(Activity activity, View view) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void cacheJson(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getCacheJson(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : BaseApplication.getInstance();
        return c.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    /** Writes the bitmap as a PNG into DIR, under the .png name its callers give. */
    public static boolean saveBmpToSd(Bitmap bitmap, String fileName, int quality) {
        File dir = new File(DIR);
        if (bitmap == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Moves the view (a tab's underline) horizontally from start to end and keeps it there. */
    public static void slideview(View view, float start, float end) {
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** Opens what a page's scheme names: an app route ("/group/Name") or a URI. */
    public static void jumpAction(String scheme, Activity activity) {
        if (scheme.startsWith("/")) {
            ARouter.getInstance().build(scheme).navigation(activity);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("无法打开");
        }
    }

    /** An extra button of the share sheet: its label, its click and its icon. */
    public static class ItemButton {
        private String name;
        private View.OnClickListener onClickListener;
        private int iconId;

        public String getName() {
            return name;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
