/*
 * Covers two message screens against the test backend: the tab that lists categories and opens a
 * category's notices, and MsgFragment, which is reached through an ARouter route registered in the
 * test. Lists are read through the shared Screens helpers for row counts, row views, footers and
 * whether load-more is on. Paging and the offline pulls check that a page reporting no more data
 * shows the footer and turns load-more off, and that a failed pull keeps the rows already shown.
 */
package com.jallara.jueke.msg;

import static com.jallara.jueke.market.Screens.footers;
import static com.jallara.jueke.market.Screens.loadMoreEnabled;
import static com.jallara.jueke.market.Screens.row;
import static com.jallara.jueke.market.Screens.rows;
import static com.jallara.jueke.market.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.market.Screens;
import com.jallara.jueke.me.MeScreens;
import com.jallara.jueke.msg.activity.MsgListActivity;
import com.jallara.jueke.msg.fragment.MsgFragment;
import com.jallara.jueke.msg.fragment.MsgListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages tab and a category's notices, the other version of the list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Each test gets a fresh backend and a logged-in user before any screen starts loading.
     */
    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800000426");
    }

    /**
     * Set by show, so a test can read the start requests recorded by the hosting activity.
     */
    private FragmentActivity host;

    /**
     * Builds a bare host activity and attaches the fragment with commitNow, so the returned view
     * exists straight away.
     */
    private View show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void tabListsCategoriesAndACategoryListsItsNotices() {
        View tab = show(new MsgListFragment());
        RecyclerView categories = tab.findViewById(R.id.recyclerView);
        // Two categories, each row showing its category name and its newest notice.
        TestApp.waitFor(() -> rows(categories) == 2);
        assertEquals("消息", text(tab, R.id.toolbar_title));
        View platform = row(categories, 1);
        assertEquals("系统消息", text(row(categories, 0), R.id.tv_sys));
        assertEquals("系统将于今晚23:00-24:00进行例行维护", text(row(categories, 0), R.id.tv_content));
        assertEquals("平台消息", text(platform, R.id.tv_sys));
        assertEquals("平台短信充值活动开始啦", text(platform, R.id.tv_content));

        platform.findViewById(R.id.item_view).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
        // The platform category is passed as type 2; the default of 0 would mean no extra was
        // sent.
        assertEquals(2, next.getIntExtra("type", 0));

        // The recorded intent is built into a real activity, carrying the same type extra.
        MsgListActivity notices = Robolectric.buildActivity(MsgListActivity.class, next).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Type 2 has three notices, fewer than a page, which is why the footer shows straight
        // after the first load.
        TestApp.waitFor(() -> rows(list) == 3);
        assertEquals("平台消息", ((TextView) notices.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("平台短信充值活动开始啦", text(row(list, 0), R.id.tv_content));
        assertEquals("平台公告", text(row(list, 0), R.id.tv_type));
        assertEquals("2024-05-18 15:30", text(row(list, 0), R.id.tv_time));
        // one page holds them all: the footer shows and there is nothing more to load
        assertEquals(1, footers(list));
        assertFalse(loadMoreEnabled(notices.findViewById(R.id.refresh_view)));
    }

    @Test
    public void loadMoreStopsAtIsStopWithTheFooter() {
        // Type 1 is the system category, started here directly without going through the tab.
        MsgListActivity notices = Robolectric.buildActivity(MsgListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class)
                        .putExtra("type", 1)).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = notices.findViewById(R.id.refresh_view);
        // The first page holds 10 rows with no footer and load-more on, so there is more to fetch.
        TestApp.waitFor(() -> rows(list) == 10);
        assertEquals("系统消息", ((TextView) notices.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("系统公告", text(row(list, 0), R.id.tv_type));
        assertEquals(0, footers(list));
        assertTrue(loadMoreEnabled(refresh));

        // a pull-up while the network drops fails; the next one loads the page
        Screens.offline(() -> Screens.loadMore(refresh));
        Screens.loadMore(refresh);
        // The second page brings 2 more rows, 12 in all, and that answer ends the paging.
        TestApp.waitFor(() -> rows(list) == 12);
        assertEquals("版本更新：修复已知问题", text(row(list, 11), R.id.tv_content));
        assertEquals(1, footers(list));
        assertFalse(loadMoreEnabled(refresh));
    }

    @Test
    public void otherVersionOpensThroughItsRouteAndListsTypeOneNotices() {
        // ARouter set up for this JVM, and /main/MsgFragment as the checked-in route table gives it
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/main/MsgFragment",
                RouteMeta.build(RouteType.FRAGMENT, MsgFragment.class, "/main/msgfragment", "main", null, -1, Integer.MIN_VALUE)));
        // For a FRAGMENT route, navigation returns a new fragment instance that the test attaches
        // itself.
        Object routed = ARouter.getInstance().build("/main/MsgFragment").navigation();
        assertTrue(routed instanceof MsgFragment);

        View page = show((Fragment) routed);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // This list opens on type 1 notices, the same 10 first-page rows as the system category.
        TestApp.waitFor(() -> rows(list) == 10);
        assertEquals("消息", text(page, R.id.toolbar_title));
        assertEquals("系统将于今晚23:00-24:00进行例行维护", text(row(list, 0), R.id.tv_content));
        assertEquals("系统公告", text(row(list, 0), R.id.tv_type));

        // a pull-down while the network drops fails: the rows stay
        Screens.offline(() -> Screens.refresh(page.findViewById(R.id.refresh_view)));
        // The count is checked straight after the offline refresh, so a failed pull-down that
        // cleared the list would show here.
        assertEquals(10, rows(list));
    }
}
