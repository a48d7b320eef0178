/*
 * Robolectric tests for the main activity, each run after setUp has started the test backend,
 * logged in MOBILE and granted storage permission. The first test clicks through the bottom
 * navigation bar in order. At each click it finds the tab's fragment by tag, checks it is visible
 * and the previous one hidden, and waits until its view tree shows an expected text. It then
 * returns to home and checks that the same fragment instance kept its radio choice. The second
 * test checks that one back press shows a toast without finishing. The texts and collect helpers
 * gather every TextView string from a view tree.
 */
package com.jallara.jueke.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.fragment.HomeFragmentV12;
import com.jallara.jueke.market.fragment.MarketingFragment;
import com.jallara.jueke.me.fragment.MeFragment;
import com.jallara.jueke.msg.fragment.MsgListFragment;
import com.jallara.jueke.supply.fragment.SupplyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen: five tabs, each with its data, that keep their state; back once asks again. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Used to log in, and also expected as the text shown on the last tab (shown[4]).
     */
    private static final String MOBILE = "13800000201";

    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login(MOBILE);
        // the main screen asks for storage and location first; here they are granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void fiveTabsShowTheirDataAndKeepTheirState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        ViewGroup nav = main.mNavMenuLayout;
        String[] labels = {"首页", "营销", "供需", "消息", "我的"};
        for (int i = 0; i < labels.length; i++) {
            // Each child of the nav menu is a ViewGroup whose child at index 1 is the label, so
            // index i here must match tags[i] and types[i] below.
            assertEquals(labels[i], ((TextView) ((ViewGroup) nav.getChildAt(i)).getChildAt(1)).getText().toString());
        }

        Fragment home = fm.findFragmentByTag("home");
        assertTrue(home instanceof HomeFragmentV12);
        TestApp.waitFor(() -> texts(home.getView()).contains("如何用关键词精准找到客户"));
        // a choice made on the home tab
        ((ViewGroup) home.getView().findViewById(com.jallara.jueke.R.id.radioGroup)).getChildAt(2).performClick();
        // Idling the main looper runs whatever the click posted before the next tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        String[] tags = {"home", "market", "supply", "msg", "me"};
        Class<?>[] types = {HomeFragmentV12.class, MarketingFragment.class, SupplyFragment.class,
                MsgListFragment.class, MeFragment.class};
        // shown[0] is null because the loop starts at 1; the home text was already waited for
        // above.
        String[] shown = {null, "粤味轩酒家", "张师傅汽修", "系统消息", MOBILE};
        // Starting at 1 makes tags[i - 1] the tab shown before each click: for i = 1 the click
        // opens "market" and "home" must now be hidden.
        for (int i = 1; i < tags.length; i++) {
            nav.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = fm.findFragmentByTag(tags[i]);
            assertTrue(types[i].isInstance(tab));
            assertTrue(tab.isVisible());
            assertTrue(fm.findFragmentByTag(tags[i - 1]).isHidden());
            // The lambda below needs an effectively final value, so shown[i] is copied out, since
            // i changes.
            String text = shown[i];
            waitFor(() -> texts(tab.getView()).contains(text));
        }

        // back on home: the same fragment, still on the tab chosen before
        nav.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the home fragment was kept rather than recreated, which is what lets
        // the radio choice survive.
        assertSame(home, fm.findFragmentByTag("home"));
        assertTrue(home.isVisible());
        // The child clicked at index 2 of radioGroup is expected to be radioButton_2.
        assertTrue(((android.widget.RadioButton) home.getView().findViewById(com.jallara.jueke.R.id.radioButton_2)).isChecked());
        for (int i = 1; i < tags.length; i++) {
            assertTrue(fm.findFragmentByTag(tags[i]).isHidden());
        }
    }

    @Test
    public void backOnceAsksToPressAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only a single ACTION_DOWN for back is sent; the test expects the prompt toast and an
        // activity that is still running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static void waitFor(BooleanSupplier done) {
        TestApp.waitFor(done);
    }

    /** Every text shown in the view tree, with the rows of its lists laid out. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Walks the tree depth first, adding a TextView's text before visiting any children.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof RecyclerView) {
            // A RecyclerView creates row views only for the area it is laid out in, so an exact
            // 1080 by 20000 size gives rows room to be bound before they are read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        // A RecyclerView is also a ViewGroup, so the rows just laid out are walked here too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
