/*
 * Drives the home tab of MainActivity (the fragment tagged home) with Robolectric against
 * TestApp's backend and a logged-in user. openMain builds the main screen and keeps its
 * controller, activity and fragment in fields the tests read. One test covers the banner, the
 * update dialog and every entry in the two grids and the title bar, checking each started Intent.
 * Another shows that no prompt appears when the backend's latest version matches. Two more page
 * through the four content tabs and reload them after pause and resume. The private helpers run
 * the main looper and lay out lists so that adapter rows exist.
 */
package com.jallara.jueke.home.fragment;

import static com.jallara.jueke.market.Screens.loadMoreEnabled;
import static com.jallara.jueke.market.Screens.row;
import static com.jallara.jueke.market.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.home.activity.AICustomersActivity;
import com.jallara.jueke.home.activity.ClassificationOfCustomersActivity;
import com.jallara.jueke.home.activity.HomeSearchActivity;
import com.jallara.jueke.home.activity.LocalCustomersActivity;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.home.activity.RangeOfAreaActivity;
import com.jallara.jueke.home.activity.SoCustomersActivity;
import com.jallara.jueke.home.activity.TheCustomersActivity;
import com.jallara.jueke.home.activity.TheTourismManagementActivityV114;
import com.jallara.jueke.market.activity.MarketArticleDetailsActivity;
import com.jallara.jueke.me.activity.MyInvitationActivity;
import com.jallara.jueke.supply.activity.MyPromotionActivity;
import com.jallara.jueke.webview.WebActivity;
import com.jallara.jueke.webview.WebActivity2;
import com.jallara.jueke.webview.WebVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The home tab: data from the backend, the update prompt, every entry, the four content tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentV12Test {

    /**
     * Kept so tests can read backend.url(), the shared values and usersByToken.
     */
    private Backend backend;
    /**
     * The controller is kept so tests can pause and resume the activity later.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private HomeFragmentV12 home;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        // This user is treated as unpaid further down, where 短信助手 shows the member dialog.
        TestApp.login("13800001101");
        // the main screen asks for storage and location first; here they are granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * If no fragment carries the home tag, home is null and every test fails on the first field it
     * reads.
     */
    private void openMain() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        home = (HomeFragmentV12) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    @Test
    public void homeTabShowsBackendDataAndOpensEachEntry() {
        openMain();
        // the banner: one page per image
        Banner banner = home.banner;
        TestApp.waitFor(() -> banner.getChildCount() == 2);

        // the backend has a newer version than the app's: the update prompt, which can be put off
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化使用体验", text(update.findViewById(R.id.tv_update_content)));
        update.findViewById(R.id.btn_update_cancel).performClick();
        assertFalse(update.isShowing());

        // a banner with is_click 1 opens its link; the other one opens nothing
        banner.getChildAt(0).performClick();
        // next() pops the next started Intent, so each check consumes one, and a null means
        // nothing has started since.
        Intent web = next();
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/index.html#/activity?id=1", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
        banner.getChildAt(1).performClick();
        // A null here shows the second banner, whose is_click is not 1, started nothing.
        assertNull(next());

        assertEquals(Arrays.asList("精准客源", "全网客源", "附近客源", "客源管理"), home.categoryAdapter.getData());
        Class<?>[] top = {TheCustomersActivity.class, SoCustomersActivity.class, RangeOfAreaActivity.class,
                TheTourismManagementActivityV114.class};
        // Each top entry, in order, starts its own screen; clickRow lays the grid out and idles so
        // the start is recorded.
        for (int i = 0; i < top.length; i++) {
            clickRow(home.recyclerView_top, i);
            assertEquals(top[i].getName(), next().getComponent().getClassName());
        }

        assertEquals(Arrays.asList("分类客源", "同城客源", "AI客源", "短信助手", "商机发布", "数据中心", "商品推广",
                "网站定制", "邀请有奖", "福利社"), ((BaseQuickAdapter<?, ?>) home.recyclerView_tool.getAdapter()).getData());
        String token = Account.getToken();
        // Each row pairs a grid position with its screen class and expected url extra, null where
        // none is sent; positions 3, 4 and 9 are checked separately because they open a dialog or
        // switch tabs.
        Object[][] tools = {
                {0, ClassificationOfCustomersActivity.class, null},
                {1, LocalCustomersActivity.class, null},
                {2, AICustomersActivity.class, null},
                {5, WebActivity2.class, ApiUtils.BASE_H5_URL + "/dataCenter?token=" + token},
                {6, MyPromotionActivity.class, null},
                {7, WebActivity2.class, ApiUtils.BASE_H5_URL + "/makeWeb?token=" + token},
                {8, MyInvitationActivity.class, null},
        };
        for (Object[] tool : tools) {
            clickRow(home.recyclerView_tool, (Integer) tool[0]);
            Intent intent = next();
            assertEquals(((Class<?>) tool[1]).getName(), intent.getComponent().getClassName());
            // assertEquals with a null expected value passes only if the intent carries no url
            // extra.
            assertEquals(tool[2], intent.getStringExtra("url"));
        }

        // 短信助手 is for members: the unpaid user gets the member dialog, which leads to the purchase page
        clickRow(home.recyclerView_tool, 3);
        // No screen starts; the member popup is shown instead.
        assertNull(next());
        PopupWindow vip = latestPopup();
        assertTrue(vip.isShowing());
        assertEquals("温馨提示", text(vip.getContentView().findViewById(R.id.title)));
        vip.getContentView().findViewById(R.id.ll_right).performClick();
        // The purchase page is polled for rather than read at once, because it is started after
        // the click returns.
        Intent buy = awaitNext();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_H5_URL + "/vipBuy?token=" + token, buy.getStringExtra("url"));
        assertEquals("开通会员", buy.getStringExtra("title"));

        // 福利社 only says who may use it
        clickRow(home.recyclerView_tool, 9);
        assertNull(next());
        assertEquals("V3会员才能使用", text(latestPopup().getContentView().findViewById(R.id.content)));

        // the title bar: search, tutorial, promotion
        home.rl_search.performClick();
        assertEquals(HomeSearchActivity.class.getName(), next().getComponent().getClassName());
        home.ll_video.performClick();
        Intent teach = next();
        assertEquals(WebActivity.class.getName(), teach.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_H5_URL + "/teachPage?token=" + token, teach.getStringExtra("url"));
        home.ll_issue.performClick();
        Intent issue = next();
        assertEquals(WebActivity2.class.getName(), issue.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_URL + "/uniH5/index.html#/pages/addPularize/addPularize?token=" + token,
                issue.getStringExtra("url"));

        // 商机发布 switches to the supply tab
        clickRow(home.recyclerView_tool, 4);
        // The supply fragment becomes visible and home is hidden, so the tab switches inside
        // MainActivity and no new screen opens.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("supply").isVisible());
        assertTrue(home.isHidden());
    }

    @Test
    public void noUpdatePromptWhenTheAppIsTheLatest() {
        // put returns the previous value, which the finally block restores so other tests see the
        // usual latest version.
        Object latest = backend.shared.put("me.latestVc", 78);
        try {
            openMain();
            Backend.User user = backend.usersByToken.get(Account.getToken());
            // The test waits until the backend has recorded home.activeTime for this user and
            // settles 500 ms more; then no dialog may exist and home.activeVc must be 78.
            TestApp.waitFor(() -> user.data.containsKey("home.activeTime"));
            settle(500);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(78, user.data.get("home.activeVc"));
        } finally {
            backend.shared.put("me.latestVc", latest);
        }
    }

    @Test
    public void contentTabsListTheirItemsAndPageOnUntilTheEnd() {
        openMain();

        // 精选文章: pages of 5 until an empty page
        RecyclerView articles = home.zero.recyclerView;
        // The first page of 精选文章 is 5 rows.
        TestApp.waitFor(() -> rows(articles) == 5);
        assertEquals("如何用关键词精准找到客户", text(row(articles, 0).findViewById(R.id.tv_title)));
        loadMore(home.zero.refresh_view);
        // The second page brings 2, making 7, with no footer yet, because the end is only known
        // from an empty page.
        runUntil(() -> rows(articles) == 7);
        assertFalse(adapter(articles).hasFooterLayout());
        loadMore(home.zero.refresh_view);
        // The third request returns nothing, so the footer shows, the count stays 7 and load-more
        // is switched off.
        runUntil(() -> adapter(articles).hasFooterLayout());
        assertEquals(7, rows(articles));
        assertFalse(loadMoreEnabled(home.zero.refresh_view));
        clickRow(articles, 0);
        Intent article = next();
        assertEquals(MarketArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/index.html#/article?id=1", article.getStringExtra("url"));

        // 热门海报: the page number to ask for next and the stop flag come from the backend
        home.radioButton_1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.one.isVisible());
        // Switching tabs removes the article fragment rather than hiding it.
        assertFalse(home.zero.isAdded());
        RecyclerView posters = home.one.recyclerView;
        TestApp.waitFor(() -> rows(posters) == 6);
        assertTrue(loadMoreEnabled(home.one.refresh_view));
        loadMore(home.one.refresh_view);
        // 6 rows, then 8; the stop flag on the second answer ends paging without an empty third
        // request, and settle gives the footer 300 ms to appear.
        runUntil(() -> rows(posters) == 8);
        settle(300);
        assertTrue(adapter(posters).hasFooterLayout());
        assertFalse(loadMoreEnabled(home.one.refresh_view));

        // 热门视频: counts that are missing show as 0; a video opens its page
        home.radioButton_2.performClick();
        // The new tab's fragment is awaited until resumed before its list is read.
        runUntil(() -> home.two.isResumed());
        RecyclerView videos = home.two.recyclerView;
        runUntil(() -> rows(videos) == 4);
        View video = row(videos, 2);
        assertEquals("短信群发从模板到发送", text(video.findViewById(R.id.tv_title)));
        assertEquals("760", text(video.findViewById(R.id.tv_read_num)));
        assertEquals("0", text(video.findViewById(R.id.tv_promote_num)));
        video.findViewById(R.id.rl_item).performClick();
        Intent play = next();
        assertEquals(WebVideoActivity.class.getName(), play.getComponent().getClassName());
        // The backend's file url is appended after videoPage?url= as it is, with no encoding.
        assertEquals(ApiUtils.BASE_H5_URL + "/videoPage?url=" + backend.url() + "/files/home/v3.mp4",
                play.getStringExtra("url"));
        loadMore(home.two.refresh_view);
        // The next page brings 2, making 6, and ends the list, so the footer appears.
        runUntil(() -> rows(videos) == 6 && adapter(videos).hasFooterLayout());

        // 素材广场: an item without a picture hides the picture area
        home.radioButton_3.performClick();
        runUntil(() -> home.three.isResumed());
        RecyclerView materials = home.three.recyclerView;
        runUntil(() -> rows(materials) == 3);
        assertEquals(View.VISIBLE, row(materials, 0).findViewById(R.id.constrain).getVisibility());
        // Row 0 has a picture; row 1 has none, so its constrain area is GONE.
        assertEquals(View.GONE, row(materials, 1).findViewById(R.id.constrain).getVisibility());
        loadMore(home.three.refresh_view);
        runUntil(() -> rows(materials) == 5 && adapter(materials).hasFooterLayout());

        // back to the posters: the tab starts again from its first page
        home.radioButton_1.performClick();
        runUntil(() -> home.one.isResumed());
        RecyclerView postersAgain = home.one.recyclerView;
        // A fresh first page of 6 with no footer and load-more on again, as on the first visit.
        runUntil(() -> rows(postersAgain) == 6 && !adapter(postersAgain).hasFooterLayout());
        assertTrue(loadMoreEnabled(home.one.refresh_view));
    }

    @Test
    public void contentTabsStayUsableWhileTheyReloadOnReturn() {
        openMain();
        home.radioButton_1.performClick();
        runUntil(() -> home.one.isResumed());
        RecyclerView posters = home.one.recyclerView;
        runUntil(() -> rows(posters) == 6);
        // A row view is held from before the pause so it can be tapped while the list reloads.
        View poster = row(posters, 0);
        // back on the screen, a poster shown before is tapped before the first page comes again
        screen.pause().resume();
        poster.performClick();
        // Tapping the old row during the reload must not crash, and the list ends with 6 rows
        // again.
        runUntil(() -> rows(posters) == 6);

        home.radioButton_2.performClick();
        runUntil(() -> home.two.isResumed());
        RecyclerView videos = home.two.recyclerView;
        runUntil(() -> rows(videos) == 4);
        // The scroll lands before the reloaded first page arrives; the list must still end with
        // its 4 rows.
        scrollOnReturn(videos);
        runUntil(() -> rows(videos) == 4);

        home.radioButton_3.performClick();
        runUntil(() -> home.three.isResumed());
        RecyclerView materials = home.three.recyclerView;
        runUntil(() -> rows(materials) == 3);
        scrollOnReturn(materials);
        runUntil(() -> rows(materials) == 3);
    }

    /** Back on the screen, the list is scrolled before the first page comes again. */
    private void scrollOnReturn(RecyclerView list) {
        // At 100 px high the list has room to scroll; pause and resume start a reload, and the
        // scroll happens before that reload answers.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        screen.pause().resume();
        list.scrollBy(0, 1000);
    }

    /** The next screen started, waiting for it (ARouter starts screens off the caller's turn). */
    private static Intent awaitNext() {
        Intent[] started = new Intent[1];
        // Assigning inside the lambda keeps the Intent that ended the wait, since each next() call
        // consumes one.
        TestApp.waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls up for the next page once the list is done with the last one. */
    private static void loadMore(SmartRefreshLayout refresh) {
        // The wait for RefreshState.None keeps a new load from starting while the previous load or
        // refresh is still finishing.
        runUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
    }

    /** Lets the clock run (loading animations) until the condition holds. */
    private static void runUntil(BooleanSupplier done) {
        // The limit is 20 s of wall time; each turn advances the looper 100 ms and sleeps 10 ms so
        // answers from other threads can be posted.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever was posted for the current looper time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs for at least millis of wall time; looper time moves faster, 100 ms for each turn of
     * about 10 ms.
     */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }
}
