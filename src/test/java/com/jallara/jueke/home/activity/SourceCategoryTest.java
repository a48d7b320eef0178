package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.pick;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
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

import java.util.List;

/** J15 分类客源: a category and a city, collected until is_stop with total and de-duplicated counts. */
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
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded") && !((List<?>) field(activity, "poiList")).isEmpty());
        assertEquals("分类客源", text(activity, R.id.toolbar_title));
        // not a member: the banner shows
        TestApp.waitFor(() -> activity.findViewById(R.id.rl_vip).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("请选择城市", popupText(R.id.content));
        activity.findViewById(R.id.ll_city).performClick();
        pick(activity, 0, 0, 0);
        assertEquals("广州市天河区", text(activity, R.id.tv_city));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("请选择分类", popupText(R.id.content));
        activity.findViewById(R.id.rl_radius).performClick();
        pick(activity, 0);
        assertEquals("美食", text(activity, R.id.tv_radio));

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("停止掘客", text(activity, R.id.tv_start));
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        assertEquals(6, rows(activity));
        assertEquals("本次掘客共\"6\"条", text(activity, R.id.tv_sum));
        assertEquals(",去重后\"5\"条", text(activity, R.id.tv_unique_num));

        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));

        // the next visit starts with the same city and category
        ClassificationOfCustomersActivity again = Robolectric.buildActivity(ClassificationOfCustomersActivity.class).setup().get();
        assertEquals("广州市天河区", text(again, R.id.tv_city));
        assertEquals("美食", text(again, R.id.tv_radio));
    }
}
