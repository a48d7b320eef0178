/*
 * Drives the 附近客源 screen (RangeOfAreaActivity), which collects records for a region and keyword
 * through the searchRadius route. The full-run test checks the city and keyword popups and picks
 * the first entry in each of the three lists of a MultistageSelectorRangeFragment. It then checks
 * the rows, the deduplicated count and the hand-off to client management. The ready helper repeats
 * that setup for two more tests: a stop-and-restart while a page is pending, and leaving the
 * screen mid-run, which must cause no second request.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.clickRow;
import static com.jallara.jueke.home.activity.SourceScreens.counting;
import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.row;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
import static com.jallara.jueke.home.activity.SourceScreens.settle;
import static com.jallara.jueke.home.activity.SourceScreens.stopAndStartAgain;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.fragment.MultistageSelectorRangeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** 附近客源: a region and a keyword, collected and listed with name and phone. */
@RunWith(RobolectricTestRunner.class)
public class SourceRangeTest {

    @Before
    public void setUp() {
        TestApp.backend();
        // Every test here uses this one login.
        TestApp.login("13800001401");
    }

    @Test
    public void collectsTheRegionsMatches() {
        RangeOfAreaActivity activity = Robolectric.buildActivity(RangeOfAreaActivity.class).setup().get();
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded"));
        assertEquals("附近客源", text(activity, R.id.toolbar_title));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("城市不能为空", popupText(R.id.content));

        activity.findViewById(R.id.ll_city).performClick();
        // Idling commits the selector fragment so the loop below can find it by type.
        shadowOf(Looper.getMainLooper()).idle();
        View selector = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultistageSelectorRangeFragment) {
                selector = f.getView();
            }
        }
        // Each clickRow idles after its click, so the city list is filled before it is clicked,
        // and then the district list.
        clickRow(selector.findViewById(R.id.recyclerView1), 0);
        clickRow(selector.findViewById(R.id.recyclerView2), 0);
        clickRow(selector.findViewById(R.id.recyclerView3), 0);
        assertEquals("广州市天河区", text(activity, R.id.tv_city));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("关键字不能为空", popupText(R.id.content));
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
        activity.findViewById(R.id.tv_start).performClick();
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));

        // 6 rows but 5 after deduplication, the same counts the 精准客源 test gets for 美食 in the same
        // district.
        assertEquals(6, rows(activity));
        View second = row(activity.findViewById(R.id.recyclerView), 1);
        assertEquals("天河茶餐厅", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138001", ((TextView) second.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(",去重后\"5\"条", text(activity, R.id.tv_unique_num));

        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        // The id extra for this screen is 3.
        assertEquals(3, next.getIntExtra("id", 0));
    }

    /** 美食 in 广州市天河区, ready to start. */
    private static RangeOfAreaActivity ready(ActivityController<RangeOfAreaActivity> screen) {
        // setup() runs create, start and resume on the caller's controller, so the caller can
        // still drive the lifecycle afterwards.
        RangeOfAreaActivity activity = screen.setup().get();
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded"));
        activity.findViewById(R.id.ll_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws if no MultistageSelectorRangeFragment was added.
        Fragment selector = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MultistageSelectorRangeFragment).findFirst().get();
        for (int list : new int[]{R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3}) {
            clickRow(selector.getView().findViewById(list), 0);
        }
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
        return activity;
    }

    @Test
    public void aRunStoppedAndStartedAgainWhileAPageIsOnItsWayGoesOnAlone() {
        RangeOfAreaActivity activity = ready(Robolectric.buildActivity(RangeOfAreaActivity.class));
        activity.findViewById(R.id.tv_start).performClick();
        stopAndStartAgain(activity);
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        // Settling 1 s after the run ends lets any answer from the stopped run arrive before the
        // rows are counted.
        settle(1000);
        assertEquals(6, rows(activity));
    }

    @Test
    public void leavingDuringARunSendsNoFurtherPage() {
        AtomicInteger calls = new AtomicInteger();
        // counting counts requests to searchRadius only while the body runs, then restores the
        // route.
        counting("/api/v1.1/map/searchRadius", calls, () -> {
            ActivityController<RangeOfAreaActivity> screen = Robolectric.buildActivity(RangeOfAreaActivity.class);
            RangeOfAreaActivity activity = ready(screen);
            activity.findViewById(R.id.tv_start).performClick();
            // The wait is for all 6 rows, and the later assertion shows a single request brought
            // them all.
            TestApp.waitFor(() -> rows(activity) == 6);
            screen.pause().stop().destroy();
            settle(1000);
            // After destroy, the count is still one, so no next page was asked for.
            assertEquals(1, calls.get());
        });
    }
}
