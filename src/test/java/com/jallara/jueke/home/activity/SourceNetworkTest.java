/*
 * Drives the 全网客源 screen (SoCustomersActivity), whose start button checks the data source, the
 * search scope and the keyword, in that order, before listing pages until the backend says stop.
 * Choices are made with SourceScreens.pick, which sets the option picker's wheels and presses
 * confirm. One test swaps the region route for one that adds a province whose only city has no
 * districts, and restores the original handler in a finally block. Another test stops and restarts
 * a run while a page is pending.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.handler;
import static com.jallara.jueke.home.activity.SourceScreens.pick;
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 全网客源: source, range, industry, status, region and keyword, listed page by page until is_stop. */
@RunWith(RobolectricTestRunner.class)
public class SourceNetworkTest {

    @Before
    public void setUp() {
        TestApp.backend();
        // All three tests here share this login.
        TestApp.login("13800001301");
    }

    @Test
    public void eachMissingChoiceIsToldThenTheSearchListsAllPages() {
        SoCustomersActivity activity = Robolectric.buildActivity(SoCustomersActivity.class).setup().get();
        // Besides isLoaded, the test waits for both typeList and statusList to fill before using
        // the pickers.
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded") && !((List<?>) field(activity, "typeList")).isEmpty()
                && !((List<?>) field(activity, "statusList")).isEmpty());
        assertEquals("全网客源", text(activity, R.id.toolbar_title));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("数据来源不能为空", popupText(R.id.content));
        // rl_city opens the picker whose choice shows in tv_select_operator; index 0 there is
        // 全部来源.
        activity.findViewById(R.id.rl_city).performClick();
        pick(activity, 0);
        assertEquals("全部来源", text(activity, R.id.tv_select_operator));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("搜索范畴不能为空", popupText(R.id.content));
        activity.findViewById(R.id.rl_radius).performClick();
        pick(activity, 0);
        assertEquals("名称和地址", text(activity, R.id.tv_select_city));

        activity.findViewById(R.id.tv_start).performClick();
        // The keyword is checked third, before any industry, status or region has been chosen.
        assertEquals("关键不能为空", popupText(R.id.content));
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("路");

        activity.findViewById(R.id.rl_industry_involved).performClick();
        pick(activity, 0);
        assertEquals("美食", text(activity, R.id.tv_select_operator2));
        activity.findViewById(R.id.rl_radius2).performClick();
        pick(activity, 0);
        assertEquals("在业", text(activity, R.id.tv_select_city2));
        activity.findViewById(R.id.ll_city).performClick();
        // Three indices choose the first province, city and district; the chosen area's id is
        // saved under SoCustomersActivity_area_id.
        pick(activity, 0, 0, 0);
        assertEquals("广州市天河区", text(activity, R.id.tv_city));
        assertEquals(440106, PreferenceUtils.getPreference(activity, "SoCustomersActivity_area_id", 0));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("停止掘客", text(activity, R.id.tv_start));
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        assertEquals("没有更多数据,停止采集", ShadowToast.getTextOfLatestToast());

        // 美食 in 天河区 with 路 in name or address: five records, on two pages of three
        assertEquals(5, rows(activity));
        assertEquals("本次掘客共\"5\"条", text(activity, R.id.tv_sum));
        assertEquals("我的客源(5)", text(activity, R.id.tv_right));
        // Position 4 is the fifth record, the second on the second page of three.
        View last = row(activity.findViewById(R.id.recyclerView), 4);
        assertEquals("天河椰子鸡", ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138009", ((TextView) last.findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        // The id extra for this screen is 5, against 1 for the 精准客源 screen and 3 for 附近客源.
        assertEquals(5, next.getIntExtra("id", 0));
    }

    @Test
    public void aCityWithoutAreasIsPickedAsTheCity() {
        String path = "/api/v1/options/getRegion";
        // The route's current handler is kept so the new route can wrap it and so it can be
        // restored.
        Backend.Handler regions = handler(path);
        TestApp.backend().route(path, req -> {
            // The new province is appended after the original entries; pick(4, 0, 0) below shows
            // the original tree holds four provinces before it.
            List<Object> tree = new ArrayList<>((List<?>) regions.handle(req));
            tree.add(Map.of("id", 46, "name", "海南省",
                    "child", List.of(Map.of("id", 4604, "name", "儋州市", "child", List.of()))));
            return tree;
        });
        try {
            SoCustomersActivity activity = Robolectric.buildActivity(SoCustomersActivity.class).setup().get();
            TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded"));
            activity.findViewById(R.id.ll_city).performClick();
            // 儋州市 has an empty child list, so the city itself becomes the chosen region, shown
            // alone and stored with id 4604.
            pick(activity, 4, 0, 0);
            assertEquals("儋州市", text(activity, R.id.tv_city));
            assertEquals(4604, PreferenceUtils.getPreference(activity, "SoCustomersActivity_area_id", 0));
        } finally {
            // The original handler goes back so later tests see the unmodified tree.
            TestApp.backend().route(path, regions);
        }
    }

    @Test
    public void aRunStoppedAndStartedAgainWhileAPageIsOnItsWayGoesOnAlone() {
        SoCustomersActivity activity = Robolectric.buildActivity(SoCustomersActivity.class).setup().get();
        // Only typeList is awaited here, because this run sets source, scope and keyword and picks
        // no region.
        TestApp.waitFor(() -> !((List<?>) field(activity, "typeList")).isEmpty());
        activity.findViewById(R.id.rl_city).performClick();
        pick(activity, 0);
        activity.findViewById(R.id.rl_radius).performClick();
        pick(activity, 0);
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("天河");
        activity.findViewById(R.id.tv_start).performClick();
        // The run is stopped at its dialog and started again before any answer is handled; it must
        // end with 7 records, with none added by the stopped run.
        stopAndStartAgain(activity);
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        settle(1000);
        // 天河 in a name or an address: seven records
        assertEquals(7, rows(activity));
    }
}
