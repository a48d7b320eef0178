/*
 * Wraps Glide loads with an optional placeholder, error image and circular crop, and downloads
 * image files over HTTP. Both download paths go through the private download method: downloadImage
 * runs it on a new thread and reports back on the main thread, while synchronizedDownLoadImage
 * runs it on the caller's thread into a cache file named from the url and update time. Each
 * download writes a .part file first and renames it into place, so a half-written file does not
 * sit under the final name.
 */
package com.xm.shop.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images through Glide; downloads of image files to a folder or to the app's cache.
 */
public class XmImageLoader {

    public interface XmImageDownloader {
        void onStart();

        void onSuccess();

        void onFailure();
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, 0, 0);
    }

    /**
     * placeholderRes / errorRes 0: none. An empty url with errorRes shows errorRes.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        load(context, imageView, url, options(placeholderRes, errorRes), errorRes);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        load(context, imageView, url, options(placeholderRes, errorRes).circleCrop(), errorRes);
    }

    /**
     * Zero means no drawable, so only non-zero ids are applied.
     */
    private static RequestOptions options(int placeholderRes, int errorRes) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        return options;
    }

    private static void load(Context context, ImageView imageView, String url, RequestOptions options, int errorRes) {
        // A null or empty url with an error image loads that resource id directly, so the error
        // image shows; otherwise the url goes to Glide as it is.
        Object model = TextUtils.isEmpty(url) && errorRes != 0 ? (Object) errorRes : url;
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * Downloads url to dirPath/fileName off the main thread; the downloader hears of it on the
     * main thread.
     */
    public static void downloadImage(Context context, final String url, final String dirPath, final String fileName, final XmImageDownloader downloader) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs on the calling thread before the worker starts, not posted to the main
        // thread.
        downloader.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Any exception, such as a malformed url, a failed connection or a non-2xx
                    // status, counts as failure.
                    download(url, new File(dirPath, fileName));
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                // Copied into a final variable so the posted Runnable can read it.
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            downloader.onSuccess();
                        } else {
                            downloader.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The cache file of url at updateTime: a new updateTime gives a new file.
     */
    public static File getCacheFile(Activity activity, String url, String updateTime) {
        // Cache files live in an XmImage folder under the app's cache directory.
        File dir = new File(activity.getCacheDir(), "XmImage");
        // The name joins two hex hashes, of url@updateTime and of url alone, so a new updateTime
        // changes only the first part.
        return new File(dir, Integer.toHexString((url + "@" + updateTime).hashCode()) + "_" + Integer.toHexString(url.hashCode()));
    }

    /**
     * Fills the cache file of url at updateTime unless it is there; blocks while it downloads.
     */
    public static void synchronizedDownLoadImage(Activity activity, String url, String updateTime) throws Exception {
        File file = getCacheFile(activity, url, updateTime);
        // The class lock makes the existence check and the download one step, so two threads
        // asking for the same file download it once; it also makes downloads of different files
        // wait for each other.
        synchronized (XmImageLoader.class) {
            if (!file.exists()) {
                download(url, file);
            }
        }
    }

    private static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        // The download stops when the folder is missing and cannot be made.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status outside 200–299 fails, e.g. 304 or 404.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // A failed rename leaves the .part file behind and reports an error.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // The connection is closed after success and after every failure once it is open.
            conn.disconnect();
        }
    }
}
