/*
 * Robolectric tests for the AI recommended-leads screen, built on the SourceScreens helpers for
 * row counts, reflection, popups and main-looper waits. The first test reads a first page of 10
 * rows, loads more to 20 and then 30, where a footer appears and load-more turns off, and checks
 * that a refresh goes back to 10 rows. The second checks that a non-member's dial and copy only
 * show a prompt, starting nothing and filling no clipboard. The third swaps the recommend route
 * for one held by a latch, so a refresh stays pending while the list is checked, and restores the
 * original handler afterwards.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.handler;
import static com.jallara.jueke.home.activity.SourceScreens.latestPopup;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.row;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
import static com.jallara.jueke.home.activity.SourceScreens.settle;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** AI客源: recommended leads page by page; dial and copy only for members. */
@RunWith(RobolectricTestRunner.class)
public class SourceAiTest {

    @Before
    public void setUp() {
        TestApp.backend();
        // The second test expects this login to get the non-member prompt on dial and copy.
        TestApp.login("13800001701");
    }

    @Test
    public void loadsMoreUntilStopAndRefreshStartsOver() {
        AICustomersActivity activity = Robolectric.buildActivity(AICustomersActivity.class).setup().get();
        assertEquals("AI客源", text(activity, R.id.toolbar_title));
        TestApp.waitFor(() -> rows(activity) == 10);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is cast to BaseQuickAdapter to reach hasFooterLayout, which shows whether
        // the all-loaded footer is present.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View first = row(list, 0);
        assertEquals("粤味轩酒家", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("020-38881001", ((TextView) first.findViewById(R.id.tv_phone)).getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        refresh.autoLoadMore();
        runUntil(() -> rows(activity) == 20);
        // After the second page there are still pages left, so no footer yet.
        assertFalse(adapter.hasFooterLayout());
        // the layout takes new pulls once its finishing animation is over
        settle(1500);
        refresh.autoLoadMore();
        // the third page is the last: no more loading, the footer says all is loaded
        runUntil(() -> rows(activity) == 30);
        settle(300);
        assertTrue(adapter.hasFooterLayout());
        // mEnableLoadMore is private to the refresh layout and is read by reflection; false means
        // it no longer accepts load-more pulls.
        assertFalse((Boolean) field(refresh, "mEnableLoadMore"));

        settle(1500);
        refresh.autoRefresh();
        // Both must hold together: 10 rows of a fresh first page and the footer gone.
        runUntil(() -> rows(activity) == 10 && !adapter.hasFooterLayout());
        // After the refresh, load-more is accepted again.
        assertTrue((Boolean) field(refresh, "mEnableLoadMore"));
    }

    @Test
    public void dialAndCopyAskNonMembersToJoin() {
        AICustomersActivity activity = Robolectric.buildActivity(AICustomersActivity.class).setup().get();
        TestApp.waitFor(() -> rows(activity) == 10);
        settle(300);
        View first = row(activity.findViewById(R.id.recyclerView), 0);

        first.findViewById(R.id.ll_tel).performClick();
        assertTrue(latestPopup().isShowing());
        assertEquals("温馨提示", popupText(R.id.title));
        // Dialing would start an activity; none was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        latestPopup().dismiss();

        first.findViewById(R.id.ll_copy).performClick();
        assertTrue(latestPopup().isShowing());
        assertEquals("温馨提示", popupText(R.id.title));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying would put a clip on the clipboard; it stays empty.
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void aRefreshTakesTheOldRowsOffAtOnce() {
        AICustomersActivity activity = Robolectric.buildActivity(AICustomersActivity.class).setup().get();
        TestApp.waitFor(() -> rows(activity) == 10);
        settle(1500);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.getChildCount() > 0);

        String path = "/api/v1/source/recommend";
        // The current handler is kept so the blocking route can delegate to it and be put back
        // afterwards.
        Backend.Handler recommend = handler(path);
        CountDownLatch answer = new CountDownLatch(1);
        // The replacement holds each request on the latch for up to 10 seconds before answering
        // with the kept handler, so the refresh's first page stays pending.
        TestApp.backend().route(path, req -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return recommend.handle(req);
        });
        try {
            ((SmartRefreshLayout) activity.findViewById(R.id.refresh_view)).autoRefresh();
            // while page 1 is on its way
            settle(1500);
            list.scrollBy(0, 400);
            // No children while the answer is pending shows that the old rows were removed as soon
            // as the refresh began, not when page 1 arrived.
            assertEquals(0, list.getChildCount());
        } finally {
            // The latch is released and the route restored in finally, so a failed assertion does
            // not leave the next test with a blocked backend.
            answer.countDown();
            TestApp.backend().route(path, recommend);
        }
        // Once released, the pending page 1 arrives with its 10 rows.
        runUntil(() -> rows(activity) == 10);
    }
}
