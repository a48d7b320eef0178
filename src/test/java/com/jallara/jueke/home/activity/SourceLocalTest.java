/*
 * Robolectric tests for the same-city screen, which builds phone numbers from a carrier, a city,
 * start and middle segments, an optional tail digit and a count. The first test checks that start
 * reports a missing carrier, city and count in that order, then fills each through its picker. It
 * then checks that the finished run is saved in the user's data under "source.conditions" with 50
 * records and that the completion popup opens the management screen with id 4. ready() builds a
 * screen with carrier, city and count chosen for the other two tests. One checks that a cleared
 * tail and a new city leave no earlier segments; the other holds the second search request on a
 * latch to show that a stop and restart ends on the second run's answer.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.handler;
import static com.jallara.jueke.home.activity.SourceScreens.latestPopup;
import static com.jallara.jueke.home.activity.SourceScreens.pick;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.settle;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** 同城客源: carrier, province and city, start and middle segment, count: one collection. */
@RunWith(RobolectricTestRunner.class)
public class SourceLocalTest {

    /**
     * Kept from login so tests can read what the backend stored for this user.
     */
    private Backend.User user;

    @Before
    public void setUp() {
        TestApp.backend();
        user = TestApp.login("13800001601");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void collectsTheSegmentsNumbersThenOpensMyCustomers() {
        LocalCustomersActivity activity = Robolectric.buildActivity(LocalCustomersActivity.class).setup().get();
        // Waits on three private flags, read by reflection, so the pickers have their lists before
        // anything is chosen.
        TestApp.waitFor(() -> (Boolean) field(activity, "isOperation") && (Boolean) field(activity, "isNumber")
                && (Boolean) field(activity, "isLoaded"));
        assertEquals("同城客源", text(activity, R.id.toolbar_title));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("运营商不能为空", popupText(R.id.content));
        activity.findViewById(R.id.tv_select_operator).performClick();
        pick(activity, 0);
        assertEquals("移动", text(activity, R.id.tv_select_operator));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("城市地区不能为空", popupText(R.id.content));
        activity.findViewById(R.id.tv_select_city).performClick();
        pick(activity, 0, 0);
        assertEquals("广东省广州市", text(activity, R.id.tv_select_city));

        activity.findViewById(R.id.tv_start_number).performClick();
        // The segment picker is shown asynchronously; picking waits until its first wheel is in
        // the tree.
        TestApp.waitFor(() -> activity.findViewById(R.id.pickerview_options1) != null);
        // Index 4 of the start segments gives 138; index 2 of the middle segments below gives
        // 4012.
        pick(activity, 4);
        assertEquals("138", text(activity, R.id.tv_start_number));
        activity.findViewById(R.id.tv_middle_number).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.pickerview_options1) != null);
        pick(activity, 2);
        assertEquals("4012", text(activity, R.id.tv_middle_number));
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("8");

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("数量不能为空", popupText(R.id.content));
        activity.findViewById(R.id.tv_num).performClick();
        pick(activity, 0);
        assertEquals("50", text(activity, R.id.tv_num));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("停止挖客", text(activity, R.id.tv_start));
        TestApp.waitFor(() -> "开始挖客".equals(text(activity, R.id.tv_start)));
        // The completion popup appears once the label has returned.
        assertEquals("采集完成", popupText(R.id.title));

        // fifty numbers 138 4012 xxx8, kept as one search of the user
        List<Map<String, Object>> conditions = (List<Map<String, Object>>) user.data.get("source.conditions");
        // The last saved condition is the one this run added.
        Map<String, Object> saved = conditions.get(conditions.size() - 1);
        assertEquals(4, saved.get("collection_from"));
        List<Map<String, Object>> records = (List<Map<String, Object>>) saved.get("records");
        assertEquals(50, records.size());
        assertEquals("13840120008", records.get(0).get("tel"));
        // The numbers are 138, 4012, a three-digit counter and the tail 8: the first is 138 4012
        // 000 8 and the fiftieth 138 4012 049 8.
        assertEquals("13840120498", records.get(49).get("tel"));

        // The popup's right button leads on to the saved customers.
        latestPopup().getContentView().findViewById(R.id.ll_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        // The id 4 matches the collection_from saved above.
        assertEquals(4, next.getIntExtra("id", 0));
    }

    /** The screen with 移动, 广东省广州市 and 50 chosen. */
    private LocalCustomersActivity ready() {
        LocalCustomersActivity activity = Robolectric.buildActivity(LocalCustomersActivity.class).setup().get();
        TestApp.waitFor(() -> (Boolean) field(activity, "isOperation") && (Boolean) field(activity, "isNumber")
                && (Boolean) field(activity, "isLoaded"));
        activity.findViewById(R.id.tv_select_operator).performClick();
        pick(activity, 0);
        activity.findViewById(R.id.tv_select_city).performClick();
        pick(activity, 0, 0);
        activity.findViewById(R.id.tv_num).performClick();
        pick(activity, 0);
        // The segments, tail and start are left to each test.
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClearedTailAndAnotherCityLeaveNoEarlierChoice() {
        LocalCustomersActivity activity = ready();
        activity.findViewById(R.id.tv_start_number).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.pickerview_options1) != null);
        pick(activity, 4);
        activity.findViewById(R.id.tv_middle_number).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.pickerview_options1) != null);
        pick(activity, 2);
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("8");
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("");
        // 深圳市: the segments of 广州市 no longer hold
        activity.findViewById(R.id.tv_select_city).performClick();
        pick(activity, 0, 1);
        // Choosing another city empties both segment choices.
        assertEquals("", text(activity, R.id.tv_start_number));
        assertEquals("", text(activity, R.id.tv_middle_number));

        // With no segments and no tail the run still starts and completes, as the wait below
        // shows.
        activity.findViewById(R.id.tv_start).performClick();
        TestApp.waitFor(() -> "开始挖客".equals(text(activity, R.id.tv_start)));
        List<Map<String, Object>> conditions = (List<Map<String, Object>>) user.data.get("source.conditions");
        List<Map<String, Object>> records = (List<Map<String, Object>>) conditions.get(conditions.size() - 1).get("records");
        // the stand-in's first segments of 移动 and 深圳市, no tail
        assertEquals("13440300000", records.get(0).get("tel"));
    }

    @Test
    public void aRunStoppedAndStartedAgainEndsOnItsOwnAnswer() {
        String path = "/api/v2/map/searchCity";
        // The current search handler is kept so the counting route can delegate to it and be
        // restored.
        Backend.Handler search = handler(path);
        AtomicInteger calls = new AtomicInteger();
        CountDownLatch second = new CountDownLatch(1);
        TestApp.backend().route(path, req -> {
            try {
                // Only the second request is held on the latch; the first answers at once.
                if (calls.incrementAndGet() == 2) {
                    second.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return search.handle(req);
        });
        try {
            LocalCustomersActivity activity = ready();
            activity.findViewById(R.id.tv_start).performClick();
            activity.findViewById(R.id.tv_start).performClick();
            // Start, stop and start again: the first run sends request 1, and the second run sends
            // request 2, which stays held.
            activity.findViewById(R.id.tv_start).performClick();
            // the first answer arrives; the second run goes on
            settle(1000);
            // After the first answer has arrived the label still says stop, so that answer did not
            // end the second run.
            assertEquals("停止挖客", text(activity, R.id.tv_start));
            // Releasing the held request lets the second run finish on its own answer.
            second.countDown();
            TestApp.waitFor(() -> "开始挖客".equals(text(activity, R.id.tv_start)));
            assertEquals("采集完成", popupText(R.id.title));
        } finally {
            // Released again in finally, with the original handler restored, so a failure leaves
            // no blocked route behind.
            second.countDown();
            TestApp.backend().route(path, search);
        }
    }
}
