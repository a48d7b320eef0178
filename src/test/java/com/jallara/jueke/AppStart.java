/*
 * Walks the app from its launcher activity through up to a set number of screens under Robolectric
 * and records what each one shows. start finds the launcher through the package manager and then
 * loops on run. run builds each activity step by step, idles the main looper every 100 ms, and
 * prints the visible texts and saves a PNG whenever they change. It returns the next intent that
 * was started. watch hooks every TextView right after creation, so each text change is also
 * printed as it happens, and the shot counter numbers the images across all screens.
 */
package com.jallara.jueke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.shop.common.user.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README: mvn -Pstart test): the backend stand-in, then under Robolectric the real
 * MyApplication and the manifest's launcher activity; the app runs (timers, main looper) and each
 * screen it reaches is written out: its visible texts to the console, a PNG to target/start/.
 * -Dstart.login=PHONE starts as that user of the stand-in, with a saved token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The directory is relative to the working directory, and shot keeps counting across every
     * screen of one run.
     */
    private final File dir = new File("target/start");
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + TestApp.backend().url());
        dir.mkdirs();
        String phone = System.getProperty("start.login");
        // Without the start.login property the app starts with no saved token.
        if (phone != null) {
            // as after an earlier login: a token saved for this user
            TestApp.login(phone);
            Account.saveAccount(RuntimeEnvironment.getApplication());
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first launcher activity found is used; with none, get(0) throws
        // IndexOutOfBoundsException.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // Defaults to 4 screens, and the loop stops early once run returns null, that is, when a
        // screen opened nothing that can be followed.
        int screens = Integer.getInteger("start.screens", 4);
        for (int i = 0; i < screens && intent != null; i++) {
            intent = run(intent);
        }
        System.out.println(intent == null ? "the app opened no further screen" : "next screen: " + intent.getComponent().getClassName());
    }

    /** Shows one screen until it finishes or opens another; returns the intent it started. */
    @SuppressWarnings("unchecked")
    private Intent run(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== screen " + type.getName());
        // Only create runs before watch, so the listeners attach to the views inflated in onCreate
        // before the start and resume steps whose text changes they must report.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        watch(activity.getWindow().getDecorView());
        controller.start().postCreate(null).resume().visible();
        String last = null;
        // Each screen gets start.seconds of wall time, default 4, which means 4000 ms or about
        // forty 100 ms polls.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 4) * 1000;
        Intent next = null;
        while (System.currentTimeMillis() < end && next == null) {
            shadowOf(Looper.getMainLooper()).idle();
            String texts = texts(activity);
            // A finishing activity is not captured, so no frame is saved after the screen has
            // already left.
            if (!texts.equals(last) && !activity.isFinishing()) {
                System.out.println("   " + texts);
                save(activity);
                last = texts;
            }
            // A screen may start the next one from itself or from the application context, so both
            // shadows are checked.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(100);
        }
        System.out.println("   finished: " + activity.isFinishing());
        // An intent without a component, such as an implicit action, cannot be loaded with
        // Class.forName, so it ends the walk.
        return next != null && next.getComponent() != null ? next : null;
    }

    /** Prints each change of a text on the screen as it happens (a countdown, an answer). */
    private static void watch(View v) {
        if (v instanceof TextView) {
            ((TextView) v).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    System.out.println("   text: " + s);
                }
            });
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                watch(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown is skipped together with its whole subtree, so only what is on
        // screen is listed.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A width of 0 means the window has not been laid out, and a zero-sized bitmap cannot be
        // created, so no image is taken.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third image of the run, taken on AdActivity, is named
        // 03-AdActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
