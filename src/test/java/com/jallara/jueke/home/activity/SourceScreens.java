package com.jallara.jueke.home.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.PickerWheel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the customer-source screen tests share: running their timed loops, the pickers, the popups. */
final class SourceScreens {

    /** Lets the clock run (the collecting loops wait 300 ms between pages) until the condition holds. */
    static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the option picker on the screen to the indices and confirms. */
    static void pick(Activity activity, int... indices) {
        int[] wheels = {R.id.pickerview_options1, R.id.pickerview_options2, R.id.pickerview_options3};
        for (int i = 0; i < indices.length; i++) {
            ((PickerWheel) activity.findViewById(wheels[i])).setValue(indices[i]);
        }
        activity.findViewById(R.id.pickerview_btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock and the answers on their way run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /** The row of a list, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows(Activity activity) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter())
                .getData().size();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of a view of the latest popup (MyDialog's toasts and dialogs). */
    static String popupText(int id) {
        return ((TextView) latestPopup().getContentView().findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field the screen keeps to itself (whether its region tree has arrived). */
    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's own handler of a path, for a test that answers the path its own way for a while. */
    @SuppressWarnings("unchecked")
    static Backend.Handler handler(String path) {
        return ((Map<String, Backend.Handler>) field(TestApp.backend(), "routes")).get(path);
    }

    /** Runs body while the stand-in counts the requests to path into calls. */
    static void counting(String path, AtomicInteger calls, Runnable body) {
        Backend.Handler real = handler(path);
        TestApp.backend().route(path, req -> {
            calls.incrementAndGet();
            return real.handle(req);
        });
        try {
            body.run();
        } finally {
            TestApp.backend().route(path, real);
        }
    }

    /** Stops the run on the screen at its confirm dialog and starts another, before any answer is handled. */
    static void stopAndStartAgain(Activity activity) {
        activity.findViewById(R.id.tv_start).performClick();
        latestPopup().getContentView().findViewById(R.id.ll_right).performClick();
        activity.findViewById(R.id.tv_start).performClick();
    }

    private SourceScreens() {
    }
}
