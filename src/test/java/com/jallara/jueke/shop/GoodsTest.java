/*
 * Opens the shop list through its ARouter route in a bare host, waits for the first page of goods,
 * and checks one row's name, price and view count. Clicking that row must start WebActivity3 with
 * a goods-detail H5 URL that carries the token and the item id. Starting that activity must load
 * the same URL in its WebView. The list is measured and laid out by hand, because rows only get
 * view holders after layout.
 */
package com.jallara.jueke.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.me.MeScreens;
import com.jallara.jueke.shop.fragment.GoodsFragment;
import com.jallara.jueke.webview.WebActivity3;
import com.xm.shop.common.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The goods list and a goods page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * A fresh backend and login for the goods requests.
     */
    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800000427");
    }

    @Test
    public void goodsListOpensTheGoodsPage() {
        // A plain FragmentActivity is enough to host the routed fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ARouter set up for this JVM, and /main/GoodsFragment as the checked-in route table gives it
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/main/GoodsFragment",
                RouteMeta.build(RouteType.FRAGMENT, GoodsFragment.class, "/main/goodsfragment", "main", null, -1, Integer.MIN_VALUE)));
        GoodsFragment goods = (GoodsFragment) ARouter.getInstance().build("/main/GoodsFragment").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        RecyclerView list = goods.getView().findViewById(R.id.recyclerView);
        // the first load is the refresh layout's automatic refresh, which starts after its animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the adapter's data list instead of child views, since the list has not been laid
        // out yet.
        TestApp.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        assertEquals("商城", ((TextView) goods.getView().findViewById(R.id.toolbar_title)).getText().toString());

        // A tall exact size makes layout bind all 10 rows, so findViewHolderForAdapterPosition(2)
        // returns a holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Position 2 is the third item, whose click below must pass id=3.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("VIP会员 月卡", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The price uses a full-width yuan sign and two decimals.
        assertEquals("￥110.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("114", ((TextView) row.findViewById(R.id.tv_page_view)).getText().toString());

        row.findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity3.class.getName(), next.getComponent().getClassName());
        // Built from the backend URL, the shopDetail hash route, the current token and the item
        // id, in that order.
        String url = TestApp.backend().url() + "/h5/index.html#/shopDetail?token=" + Account.getToken() + "&id=3";
        assertEquals(url, next.getStringExtra("url"));
        assertEquals("商品详情", next.getStringExtra("title"));

        WebActivity3 page = Robolectric.buildActivity(WebActivity3.class, next).setup().get();
        // The WebView is the first child of fl_webview, not a view declared in the layout by id.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
        // The shadow records the last URL passed to loadUrl, which shows the page loads exactly
        // what the intent carried.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
