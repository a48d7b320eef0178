/*
 * Covers the supply-and-demand tab and the screens it leads to, against the test backend with a
 * user who is not a member. The tab list pages in tens up to 24 posts, a category icon opens that
 * category, search filters by keyword, a post's detail copies its phone number, and my promotions
 * lists the user's own posts by status. Screens started from a click are read from
 * Screens.nextStarted and built with open, which copies the extras into a new intent. Calling is
 * gated on membership: an unpaid user gets the member dialog and a paid member gets the dialer,
 * both from a row and from the detail.
 */
package com.jallara.jueke.supply;

import static com.jallara.jueke.market.Screens.click;
import static com.jallara.jueke.market.Screens.color;
import static com.jallara.jueke.market.Screens.footers;
import static com.jallara.jueke.market.Screens.host;
import static com.jallara.jueke.market.Screens.loadMore;
import static com.jallara.jueke.market.Screens.nextStarted;
import static com.jallara.jueke.market.Screens.popupText;
import static com.jallara.jueke.market.Screens.row;
import static com.jallara.jueke.market.Screens.rows;
import static com.jallara.jueke.market.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.activity.HomeSearchActivity;
import com.jallara.jueke.market.Screens;
import com.jallara.jueke.supply.activity.MyPromotionActivity;
import com.jallara.jueke.supply.activity.SupplyCategoryActivity;
import com.jallara.jueke.supply.activity.SupplyCategoryDetailsActivity;
import com.jallara.jueke.supply.adapter.MyPromotionAdapter;
import com.jallara.jueke.supply.fragment.SupplyFragment;
import com.jallara.jueke.webview.WebActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The supply-and-demand tab: the list, search, a post's detail, my promotions; the member gate. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {

    /**
     * The nextStarted call drops whatever start request is pending, so the first nextStarted in a
     * test sees only what that test caused.
     */
    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800000825");
        nextStarted();
    }

    /**
     * Builds an intent aimed at the given screen and copies in the extras of the passed intent;
     * with null the screen starts with no extras.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void tabListsPostsPagesToTheEndAndOpensACategory() {
        // host attaches the fragment and returns its activity, so the view is ready on the next
        // line.
        SupplyFragment tab = new SupplyFragment();
        FragmentActivity host = host(tab);
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = root.findViewById(R.id.refresh_view);
        // The first page is 10 posts; the first row is checked for title, description and phone.
        TestApp.waitFor(() -> rows(list) == 10);
        assertEquals("供需", text(root, R.id.toolbar_title));
        assertEquals("张师傅汽修", text(row(list, 0), R.id.tv_tile));
        assertEquals("长期供应原厂刹车片、机油滤芯，批量优惠，支持同城配送。", text(row(list, 0), R.id.tv_desc));
        assertEquals("13800130037", text(row(list, 0), R.id.tv_phone));

        // pull up twice: 24 posts in pages of 10; the next page is empty: the all-loaded footer
        loadMore(refresh);
        TestApp.waitFor(() -> rows(list) == 20);
        loadMore(refresh);
        TestApp.waitFor(() -> rows(list) == 24);
        assertEquals("诚信保洁", text(row(list, 23), R.id.tv_tile));
        // No footer after 24 rows: the end is only known once the next page comes back empty.
        assertEquals(0, footers(list));
        loadMore(refresh);
        TestApp.waitFor(() -> footers(list) == 1);
        assertEquals(24, rows(list));
        // After the empty page, load-more is off and the row count stays at 24.
        assertFalse(Screens.loadMoreEnabled(refresh));

        // pull down: page 1 again, the footer gone
        Screens.refresh(refresh);
        // The footer goes away and load-more comes back on, so a refresh resets the end-of-list
        // state.
        TestApp.waitFor(() -> rows(list) == 10 && footers(list) == 0);
        assertTrue(Screens.loadMoreEnabled(refresh));

        // the fifth category icon (旅游) opens that category's list
        RecyclerView categories = root.findViewById(R.id.recyclerView_head);
        assertEquals(10, rows(categories));
        assertEquals("旅游", text(row(categories, 4), R.id.tv_title));
        row(categories, 4).performClick();
        Intent next = nextStarted();
        assertEquals(SupplyCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The category id sent to the next screen is 5, for the icon at index 4.
        assertEquals(5, next.getIntExtra("id", 0));
        SupplyCategoryActivity category = open(SupplyCategoryActivity.class, next);
        RecyclerView travel = category.findViewById(R.id.recyclerView);
        // Only two posts belong to this category.
        TestApp.waitFor(() -> rows(travel) == 2);
        assertEquals("旅游", text(category.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("阳光旅行社", text(row(travel, 0), R.id.tv_tile));
        assertEquals("途远户外", text(row(travel, 1), R.id.tv_tile));

        // the search icon opens the search screen, and 我的推广 my promotions
        click(root, R.id.iv_img);
        assertEquals(HomeSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(root, R.id.rl_type2);
        assertEquals(MyPromotionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchListsThePostsWithTheKeyword() {
        HomeSearchActivity search = open(HomeSearchActivity.class, null);
        View root = search.getWindow().getDecorView();
        RecyclerView list = search.findViewById(R.id.recyclerView);

        // With an empty field the search is refused with a toast and no request is sent.
        click(root, R.id.ll_issue);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.ed_text)).setText("二手");
        click(root, R.id.ll_issue);
        // Four posts contain the keyword, listed in the order the backend returns them.
        TestApp.waitFor(() -> rows(list) == 4);
        assertEquals("宏达汽配城", text(row(list, 0), R.id.tv_tile));
        assertEquals("味道小厨", text(row(list, 1), R.id.tv_tile));
        assertEquals("途远户外", text(row(list, 2), R.id.tv_tile));
        assertEquals("极客数码", text(row(list, 3), R.id.tv_tile));
    }

    @Test
    public void aPostsDetailCopiesThePhoneAndGatesDialingOnMembership() {
        SupplyFragment tab = new SupplyFragment();
        host(tab);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows(list) == 10);
        // Row 1 opens the detail screen for post id 102.
        row(list, 1).findViewById(R.id.ll_item).performClick();
        Intent next = nextStarted();
        assertEquals(SupplyCategoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", 0));

        SupplyCategoryDetailsActivity details = open(SupplyCategoryDetailsActivity.class, next);
        View root = details.getWindow().getDecorView();
        RecyclerView images = details.findViewById(R.id.recyclerView);
        // The detail has loaded once its image list holds its two images.
        TestApp.waitFor(() -> images.getAdapter().getItemCount() == 2);
        assertEquals("推广详情", text(root, R.id.toolbar_title));
        assertEquals("求购二手轮胎一批，规格205/55R16，量大从优。", text(root, R.id.tv_desc));
        assertEquals("2024-05-26 10:14:00", text(root, R.id.tv_time));
        assertEquals("13800130074", text(root, R.id.tv_phone));

        click(root, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the phone number exactly as the detail shows it.
        assertEquals("13800130074", clipboard.getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // unpaid: the member dialog instead of the dialer; its right button opens the purchase page
        click(root, R.id.tv_call_phone);
        assertEquals("温馨提示", popupText(R.id.title));
        // No dialer start is recorded, so the call was blocked and not only delayed behind the
        // dialog.
        assertNull(nextStarted());
        Screens.popup().getContentView().findViewById(R.id.ll_right).performClick();
        // awaitStarted is used because the purchase page is started from the popup button's
        // handler and may be recorded later than the click.
        Intent buy = Screens.awaitStarted();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken(), buy.getStringExtra("url"));
        assertEquals("开通会员", buy.getStringExtra("title"));
    }

    /** The list of the tab fragment shown in my promotions (the screen has a list of its own). */
    private static RecyclerView promotions(MyPromotionActivity mine) {
        // Searching inside R.id.content finds the list of the tab fragment currently shown, not
        // the activity's own list.
        View content = mine.findViewById(R.id.content);
        return content.findViewById(R.id.recyclerView);
    }

    @Test
    public void myPromotionsListMyPostsByStatusAndStopAtIsStop() {
        MyPromotionActivity mine = open(MyPromotionActivity.class, null);
        View root = mine.getWindow().getDecorView();
        // The tab fragment is attached after the activity starts, so the list may be null at
        // first; 6 rows is one full page.
        TestApp.waitFor(() -> promotions(mine) != null && rows(promotions(mine)) == 6);
        assertEquals("我的推广", text(root, R.id.toolbar_title));
        RecyclerView all = promotions(mine);
        // 已通过 green, 审核中 orange without delete and reason, 未通过 red with the reason
        View passed = row(all, 0);
        assertEquals("已通过", text(passed, R.id.tv_state));
        assertEquals(Color.parseColor("#32AC53"), color(passed, R.id.tv_state));
        assertEquals(View.GONE, passed.findViewById(R.id.ll_reason).getVisibility());
        assertEquals("13800000825", text(passed, R.id.tv_phone));
        View checking = row(all, 1);
        assertEquals("审核中", text(checking, R.id.tv_state));
        assertEquals(Color.parseColor("#FE6D19"), color(checking, R.id.tv_state));
        assertEquals(View.GONE, checking.findViewById(R.id.ll_delete).getVisibility());
        View rejected = row(all, 2);
        assertEquals("未通过", text(rejected, R.id.tv_state));
        assertEquals(Color.parseColor("#FF3737"), color(rejected, R.id.tv_state));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.ll_reason).getVisibility());
        assertEquals("联系方式无法核实，请修改后重新提交", text(rejected, R.id.tv_reason));
        // the rejected post's row, bound again for the passed one while scrolling
        BaseViewHolder reused = (BaseViewHolder) all.findViewHolderForAdapterPosition(2);
        ((MyPromotionAdapter) all.getAdapter()).onBindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.getView(R.id.ll_recompose).getVisibility());

        // 14 posts, 6 a page: the third page says is_stop, the footer shows and paging stops
        SmartRefreshLayout refresh = mine.findViewById(R.id.content).findViewById(R.id.refresh_view);
        loadMore(refresh);
        TestApp.waitFor(() -> rows(all) == 12);
        assertEquals(0, footers(all));
        loadMore(refresh);
        TestApp.waitFor(() -> rows(all) == 14);
        assertEquals(1, footers(all));
        assertFalse(Screens.loadMoreEnabled(refresh));

        // 未通过: only the rejected posts, each with its reason, all on one page
        ((RadioButton) mine.findViewById(R.id.radioButton_3)).setChecked(true);
        // Checking the tab puts a new fragment in place, so the test waits for a different list
        // instance with three rows.
        TestApp.waitFor(() -> promotions(mine) != all && rows(promotions(mine)) == 3);
        RecyclerView rejectedOnly = promotions(mine);
        for (int i = 0; i < 3; i++) {
            assertEquals("未通过", text(row(rejectedOnly, i), R.id.tv_state));
        }
        assertEquals("图片与描述不符", text(row(rejectedOnly, 2), R.id.tv_reason));
        // Three rejected posts fit on one page, so load-more is off straight after the first load.
        assertFalse(Screens.loadMoreEnabled(mine.findViewById(R.id.content).findViewById(R.id.refresh_view)));

        // each tab, pulled down while the network drops, keeps the rows it shows
        for (int tab : new int[]{R.id.radioButton_1, R.id.radioButton_2, R.id.radioButton_3, R.id.radioButton}) {
            RecyclerView before = promotions(mine);
            ((RadioButton) mine.findViewById(tab)).setChecked(true);
            // Waiting for a different list instance with rows makes sure the offline pull acts on
            // the new tab.
            TestApp.waitFor(() -> promotions(mine) != before && rows(promotions(mine)) > 0);
            int shown = rows(promotions(mine));
            Screens.offline(() -> Screens.refresh(mine.findViewById(R.id.content).findViewById(R.id.refresh_view)));
            // The row count taken before the offline pull must stay the same after it.
            assertEquals(shown, rows(promotions(mine)));
        }
    }

    // ---- rules ----

    @Test
    public void aPaidMemberDialsFromTheListAndTheDetail() {
        // a user of its own: the other tests here are unpaid
        Screens.makeMember(TestApp.login("13800000826"));
        SupplyFragment tab = new SupplyFragment();
        host(tab);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows(list) == 10);
        // the membership answer lands after the list: give it time, then dial from a row
        TestApp.waitFor(() -> {
            // The click is repeated inside the wait because the first tap may come before the
            // membership answer and open the dialog instead of the dialer.
            row(list, 0).findViewById(R.id.ll_tel).performClick();
            Intent dial = nextStarted();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction())
                    && "tel:13800130037".equals(dial.getDataString());
        });

        // Post 101 is the first row of the tab, so its detail shows the same phone number the row
        // dialed.
        SupplyCategoryDetailsActivity details = open(SupplyCategoryDetailsActivity.class,
                new Intent().putExtra("id", 101));
        View root = details.getWindow().getDecorView();
        TestApp.waitFor(() -> "13800130037".equals(text(root, R.id.tv_phone)));
        // The detail screen checks membership on its own, so this click is also repeated until the
        // dialer starts.
        TestApp.waitFor(() -> {
            click(root, R.id.tv_call_phone);
            Intent dial = nextStarted();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction());
        });
    }
}
