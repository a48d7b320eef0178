package com.jallara.jueke.market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.ManageApi;
import com.jallara.jueke.webview.WebActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** What the marketing and supply tests share: hosting a tab, lists, popups, paging, the member flags. */
public final class Screens {

    /** A tab fragment in a plain host activity, resumed (the tabs load in onResume). */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The row of a list, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static int footers(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayoutCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pull up on the list's refresh layout, as a user does to load the next page. */
    public static void loadMore(SmartRefreshLayout refresh) {
        settle(refresh);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the layout finish its last animation: a pull starts only from rest. */
    private static void settle(SmartRefreshLayout refresh) {
        for (int i = 0; i < 50 && refresh.getState() != RefreshState.None; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Whether a pull-up would load more (the layout keeps it to itself). */
    public static boolean loadMoreEnabled(SmartRefreshLayout refresh) {
        try {
            Field f = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            f.setAccessible(true);
            return f.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pull down on the list's refresh layout. */
    public static void refresh(SmartRefreshLayout refresh) {
        settle(refresh);
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs a step with the network down, as in a brief drop, then brings it back. */
    public static void offline(Runnable step) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            step.run();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of a view of the latest popup (MyDialog's toasts and dialogs), or null. */
    public static String popupText(int id) {
        PopupWindow p = popup();
        if (p == null || !p.isShowing()) {
            return null;
        }
        TextView v = p.getContentView().findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, waiting for it (ARouter starts screens off the caller's turn). */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }


    /** A paid member, set the way only a test may: the user's flags, which the stand-in answers from. */
    public static void makeMember(Backend.User user) {
        user.data.put(ManageApi.IS_MEMBER, 1);
        user.data.put(ManageApi.IS_BATCH_SEND_SMS, 1);
    }

    private Screens() {
    }
}
