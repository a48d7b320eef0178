/*
 * Drives the 精准客源 screen (TheCustomersActivity) through Robolectric against the backend from
 * TestApp.backend(), with each test logging in first. A test opens the screen, waits until its
 * isLoaded field is true, picks the first province, city and district with pickTianhe, types a
 * keyword and presses tv_start. The SourceScreens helpers then run the main looper until the start
 * button reads 开始掘客 again. The tests check the validation popups, the totals and per-map counts
 * after a full run, the stop dialog, what a second run counts, a stop-and-restart while a page is
 * pending, and that closing the screen stops further page requests.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.clickRow;
import static com.jallara.jueke.home.activity.SourceScreens.counting;
import static com.jallara.jueke.home.activity.SourceScreens.field;
import static com.jallara.jueke.home.activity.SourceScreens.latestPopup;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.row;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
import static com.jallara.jueke.home.activity.SourceScreens.settle;
import static com.jallara.jueke.home.activity.SourceScreens.stopAndStartAgain;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.bean.NationCustomerInfo;
import com.jallara.jueke.home.fragment.MapPaneFragment;
import com.jallara.jueke.home.fragment.MultistageSelectorFragment;
import com.jallara.jueke.home.fragment.TencentMapFragment;
import com.jallara.jueke.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** 精准客源: region and keyword, collected page by page over the three maps until is_stop. */
@RunWith(RobolectricTestRunner.class)
public class SourceNationTest {

    /**
     * TestApp.backend() runs before every test so the screen's routes answer; each test then logs
     * in with its own number.
     */
    @Before
    public void setUp() {
        TestApp.backend();
    }

    /**
     * setup() takes the screen through create, start and resume; the wait on the private isLoaded
     * flag means the region data has arrived before anything is picked.
     */
    private TheCustomersActivity open() {
        TheCustomersActivity activity = Robolectric.buildActivity(TheCustomersActivity.class).setup().get();
        TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded"));
        return activity;
    }

    /** Picks 广东省 广州市 天河区 in the bottom selector. */
    private void pickTianhe(TheCustomersActivity activity) {
        // The city row opens the selector fragment; idling the main looper commits that
        // transaction so getFragments() can find it.
        activity.findViewById(R.id.ll_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last MultistageSelectorFragment it finds; if none was added, selector
        // stays null and getView() below throws.
        MultistageSelectorFragment selector = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultistageSelectorFragment) {
                selector = (MultistageSelectorFragment) f;
            }
        }
        View root = selector.getView();
        // Row 0 of each list picks province, then city, then district; clickRow idles after each
        // click so the next list is filled before it is clicked.
        clickRow(root.findViewById(R.id.recyclerView1), 0);
        clickRow(root.findViewById(R.id.recyclerView2), 0);
        clickRow(root.findViewById(R.id.recyclerView3), 0);
    }

    /**
     * One full run for 美食 in 广州市天河区, checked from the validation popups through the totals, the
     * visible map, the list view and the hand-off to client management.
     */
    @Test
    public void collectsUntilStopOverTheMaps() {
        TestApp.login("13800001201");
        TheCustomersActivity activity = open();
        assertEquals("全国客源", text(activity, R.id.toolbar_title));

        // With no city chosen, pressing start only raises a popup; popupText reads that popup's
        // content view.
        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("城市不能为空", popupText(R.id.content));

        pickTianhe(activity);
        assertEquals("广州市天河区", text(activity, R.id.tv_city));
        // The city is now set but the keyword is empty, so the second check's message appears.
        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("关键字不能为空", popupText(R.id.content));

        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
        activity.findViewById(R.id.tv_start).performClick();
        // The label flips to 停止掘客 at once, before any page has arrived.
        assertEquals("停止掘客", text(activity, R.id.tv_start));
        // runUntil advances the looper 100 ms per turn, against a 300 ms pause between pages,
        // until the label returns after the backend reports is_stop; it fails after 20 s of wall
        // time.
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));

        assertEquals("没有更多数据,停止采集", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Baidu found two, Gaode two (one the same business as Baidu's), Tencent two
        assertEquals(6, adapter.getData().size());
        // Index 5 is the last record appended, which comes from the last map queried.
        assertEquals("天河椰子鸡", ((NationCustomerInfo.InfoBean) adapter.getData().get(5)).getName());
        // tv_sum counts all 6 records while tv_unique_num shows 5, because the business reported
        // twice counts once.
        assertEquals("本次掘客共\"6\"条", text(activity, R.id.tv_sum));
        assertEquals(",去重后\"5\"条", text(activity, R.id.tv_unique_num));
        assertEquals("百度 (2)", text(activity, R.id.tv_baidu));
        assertEquals("高德 (2)", text(activity, R.id.tv_gaode));
        assertEquals("腾讯 (2)", text(activity, R.id.tv_tencent));
        // The link to my customers carries the deduplicated count, 5, not the 6 collected.
        assertEquals("我的客源(5)", text(activity, R.id.tv_right));

        // the last page came from Tencent: its tab is on and its map shows the record
        Fragment tencent = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TencentMapFragment) {
                tencent = f;
            }
        }
        // isVisible holds only if the fragment is added, not hidden and its view is shown, so the
        // Tencent tab is the one on screen.
        assertTrue(tencent.isVisible());
        assertEquals("天河椰子鸡", ((TextView) tencent.getView().findViewById(R.id.title)).getText().toString());

        // list / map switch
        ((Switch) activity.findViewById(R.id.sw_switch)).setChecked(true);
        // A checked switch shows the list and makes the map container R.id.content invisible.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
        // Rows prefix the name with the source map's label; row lays the list out first so a view
        // holder exists for position 0.
        assertEquals("腾讯-粤味轩酒家", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("020-38881001", ((TextView) row(list, 0).findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // tv_right opens client management with id extra 1; the other two screen tests expect 5
        // and 3 for their screens.
        assertEquals(TheTourismManagementActivityV114.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    /**
     * Showing the Tencent tab adds its fragment; each map fragment is then detached and reattached
     * with commitNow, which destroys and rebuilds its view, and must come back with a non-null
     * view.
     */
    @Test
    public void mapsTakeAViewMadeAgain() {
        TestApp.login("13800001204");
        TheCustomersActivity activity = open();
        activity.findViewById(R.id.tv_tencent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TencentMapFragment || f instanceof MapPaneFragment) {
                activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
                assertNotNull(f.getView());
            }
        }
    }

    @Test
    public void stopAsksAndKeepsWhatWasCollected() {
        TestApp.login("13800001202");
        TheCustomersActivity activity = open();
        pickTianhe(activity);
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
        activity.findViewById(R.id.tv_start).performClick();
        // The test waits only for the first record, so the run is still going when the button is
        // pressed again.
        runUntil(() -> rows(activity) >= 1);

        // Pressing during a run asks for confirmation instead of stopping at once.
        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("停止采集确认", popupText(R.id.title));
        assertEquals("采集未完成,确认要停止采集吗?", popupText(R.id.content));
        // ll_right confirms the stop, and the label goes back to 开始掘客 straight away.
        latestPopup().getContentView().findViewById(R.id.ll_right).performClick();
        assertEquals("开始掘客", text(activity, R.id.tv_start));

        // at most the page on its way still lands; no further page is asked for
        settle(1500);
        // settle runs 1.5 s, several times the 300 ms pause between pages, so a further request
        // would have landed by now if one had been sent.
        assertTrue(rows(activity) <= 2);
        assertEquals("开始掘客", text(activity, R.id.tv_start));
    }

    @Test
    public void aSecondRunCountsOnlyNewNumbersAndTheChoiceIsKept() {
        TestApp.login("13800001203");
        TheCustomersActivity first = open();
        pickTianhe(first);
        ((EditText) first.findViewById(R.id.ed_key_word)).setText("美食");
        first.findViewById(R.id.tv_start).performClick();
        runUntil(() -> "开始掘客".equals(text(first, R.id.tv_start)));
        // After a finished run, the region is stored under TheCustomersActivity_tx as province,
        // city and district, while tv_city shows only city and district.
        assertEquals("广东省广州市天河区", PreferenceUtils.getPreference(first, "TheCustomersActivity_tx", null));

        // a new visit restores city and keyword; the same search finds nothing new
        TheCustomersActivity again = Robolectric.buildActivity(TheCustomersActivity.class).setup().get();
        assertEquals("广州市天河区", text(again, R.id.tv_city));
        assertEquals("美食", text(again, R.id.ed_key_word));
        again.findViewById(R.id.tv_start).performClick();
        runUntil(() -> "开始掘客".equals(text(again, R.id.tv_start)));
        // The same login and the same search fetch all 6 records again, but none is new for this
        // user, so the deduplicated count is 0.
        assertEquals("本次掘客共\"6\"条", text(again, R.id.tv_sum));
        assertEquals(",去重后\"0\"条", text(again, R.id.tv_unique_num));
    }

    @Test
    public void aRunStoppedAndStartedAgainWhileAPageIsOnItsWayGoesOnAlone() {
        TestApp.login("13800001204");
        TheCustomersActivity activity = open();
        pickTianhe(activity);
        ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
        activity.findViewById(R.id.tv_start).performClick();
        // stopAndStartAgain stops through the dialog and starts again before any answer is
        // handled; after settling, exactly one run's 6 records must be listed, with nothing added
        // by the stopped run.
        stopAndStartAgain(activity);
        runUntil(() -> "开始掘客".equals(text(activity, R.id.tv_start)));
        settle(1500);
        assertEquals(6, rows(activity));
    }

    @Test
    public void leavingDuringARunSendsNoFurtherPage() {
        TestApp.login("13800001205");
        AtomicInteger calls = new AtomicInteger();
        // counting wraps the searchAll route to count its requests and puts the original handler
        // back even if the body throws.
        counting("/api/v1.0.5/map/searchAll", calls, () -> {
            ActivityController<TheCustomersActivity> screen = Robolectric.buildActivity(TheCustomersActivity.class).setup();
            TheCustomersActivity activity = screen.get();
            TestApp.waitFor(() -> (Boolean) field(activity, "isLoaded"));
            pickTianhe(activity);
            ((EditText) activity.findViewById(R.id.ed_key_word)).setText("美食");
            activity.findViewById(R.id.tv_start).performClick();
            TestApp.waitFor(() -> rows(activity) == 1);
            // The screen is taken through pause, stop and destroy in the middle of the run.
            screen.pause().stop().destroy();
            settle(1000);
            // Only the first page was requested, so the 300 ms page loop must not fire again after
            // destroy.
            assertEquals(1, calls.get());
        });
    }
}
