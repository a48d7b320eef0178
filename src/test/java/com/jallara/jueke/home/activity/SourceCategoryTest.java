/*
 * Robolectric tests for the category-leads screen. The first test checks that start first asks for
 * a city and then a category, fills both through the pickers, and runs a collection until the
 * button label returns. It then checks six rows with totals of 6 and 5 after de-duplication, that
 * the right button opens the management screen with id 2, and that a new instance starts with the
 * same choices. startAndTakeTheFirstPage makes that setup reusable. The other two tests wrap a run
 * in counting over SEARCH, so the number of search requests shows whether a stop or leaving the
 * screen prevented the next page.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.counting;
import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.pick;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
import static com.jallara.jueke.home.activity.SourceScreens.settle;
import static com.jallara.jueke.home.activity.SourceScreens.stopAndStartAgain;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** 分类客源: a category and a city, collected until is_stop with total and de-duplicated counts. */
@RunWith(RobolectricTestRunner.class)
public class SourceCategoryTest {

    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800001501");
    }

    @Test
    public void collectsACategoryAndKeepsTheChoice() {
        ClassificationOfCustomersActivity activity = Robolectric.buildActivity(ClassificationOfCustomersActivity.class).setup().get();
        // Waits on the private isLoaded flag and a non-empty poiList, read by reflection, so the
        // category picker has entries before any start.
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded") && !((List<?>) field(activity, "poiList")).isEmpty());
        assertEquals("分类客源", text(activity, R.id.toolbar_title));
        // not a member: the banner shows
        TestApp.waitFor(() -> activity.findViewById(R.id.rl_vip).getVisibility() == View.VISIBLE);

        // Nothing chosen yet: the city prompt comes first, so the city is checked before the
        // category.
        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("请选择城市", popupText(R.id.content));
        activity.findViewById(R.id.ll_city).performClick();
        // Three picker indices, all zero, give the city and district shown in tv_city below.
        pick(activity, 0, 0, 0);
        assertEquals("广州市天河区", text(activity, R.id.tv_city));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("请选择分类", popupText(R.id.content));
        activity.findViewById(R.id.rl_radius).performClick();
        pick(activity, 0);
        assertEquals("美食", text(activity, R.id.tv_radio));

        activity.findViewById(R.id.tv_start).performClick();
        // The label switches as soon as start is clicked, before any page arrives.
        assertEquals("停止掘客", text(activity, R.id.tv_start));
        // The label returns only when the run has ended.
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        assertEquals(6, rows(activity));
        // Six rows collected, of which one is a duplicate, giving the 5 below.
        assertEquals("本次掘客共\"6\"条", text(activity, R.id.tv_sum));
        assertEquals(",去重后\"5\"条", text(activity, R.id.tv_unique_num));

        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        // The extra id is 2 here; the same-city screen in SourceLocalTest opens this activity with
        // 4.
        assertEquals(2, next.getIntExtra("id", 0));

        // the next visit starts with the same city and category
        ClassificationOfCustomersActivity again = Robolectric.buildActivity(ClassificationOfCustomersActivity.class).setup().get();
        assertEquals("广州市天河区", text(again, R.id.tv_city));
        assertEquals("美食", text(again, R.id.tv_radio));
    }

    /**
     * The category search path whose requests counting tallies in the last two tests.
     */
    private static final String SEARCH = "/api/v1.0.5/map/searchCategory";

    /** Starts 美食 in 广州市天河区 and lets its first page (all six rows) arrive; the next waits 300 ms. */
    private static void startAndTakeTheFirstPage(ClassificationOfCustomersActivity activity) {
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded") && !((List<?>) field(activity, "poiList")).isEmpty());
        activity.findViewById(R.id.ll_city).performClick();
        pick(activity, 0, 0, 0);
        activity.findViewById(R.id.rl_radius).performClick();
        pick(activity, 0);
        activity.findViewById(R.id.tv_start).performClick();
        TestApp.waitFor(() -> rows(activity) == 6);
    }

    @Test
    public void aStopDuringTheWaitEndsThatRunAndTheNextGoesOnAlone() {
        // Replaces setUp's login with a separate user for this test.
        TestApp.login("13800001502");
        AtomicInteger calls = new AtomicInteger();
        // counting runs the body while tallying each request to SEARCH in calls.
        counting(SEARCH, calls, () -> {
            ClassificationOfCustomersActivity activity = Robolectric.buildActivity(ClassificationOfCustomersActivity.class).setup().get();
            startAndTakeTheFirstPage(activity);
            // The stop and restart fall inside the 300 ms wait before the first run's next page.
            stopAndStartAgain(activity);
            runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
            // The one-second wait is longer than that delay, so a page still queued by the first
            // run would be sent during it.
            settle(1000);
            // Six rows and not twelve: the second run's first page does not add to the first run's
            // rows.
            assertEquals(6, rows(activity));
            // the first page of each run and the empty page that ends the second
            assertEquals(3, calls.get());
        });
    }

    @Test
    public void leavingDuringARunSendsNoFurtherPage() {
        TestApp.login("13800001503");
        AtomicInteger calls = new AtomicInteger();
        counting(SEARCH, calls, () -> {
            ActivityController<ClassificationOfCustomersActivity> screen =
                    Robolectric.buildActivity(ClassificationOfCustomersActivity.class).setup();
            startAndTakeTheFirstPage(screen.get());
            // Destroying the screen inside the 300 ms wait leaves its queued next page unsent.
            screen.pause().stop().destroy();
            settle(1000);
            // Only the first page's request reached the backend.
            assertEquals(1, calls.get());
        });
    }
}
