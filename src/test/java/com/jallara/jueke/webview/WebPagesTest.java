/*
 * Opens each web screen with Robolectric through an Intent carrying url and title extras. It then
 * checks the toolbar title, the URL the screen's WebView last loaded (read from its shadow), back
 * navigation, reload on return and the share buttons. setUp starts the TestApp backend and logs a
 * user in before any screen is built, because several URLs embed Account.getToken(). The helpers
 * find the WebView by position inside fl_webview and look for an attached ShareFragment after
 * idling the main looper.
 */
package com.jallara.jueke.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.market.activity.MarketArticleDetailsActivity;
import com.jallara.jueke.utils.share.ShareFragment;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Web pages: the web screens show their title, load the caller's URL, step back, share. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800000410");
    }

    /**
     * putExtras copies the caller's extras onto an explicit intent for cls; setup() runs the
     * activity to resumed, so the URL has already been loaded when this returns.
     */
    private static <T extends FragmentActivity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static WebView web(FragmentActivity activity) {
        // The WebView is found as child 0 of fl_webview, not by an id of its own.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_webview)).getChildAt(0);
    }

    /**
     * Returns null instead of failing when no ShareFragment is attached; callers assert the result
     * is not null.
     */
    private static ShareFragment shareSheet(FragmentActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment) {
                return (ShareFragment) f;
            }
        }
        return null;
    }

    @Test
    public void webActivityShowsTitleLoadsUrlAndBackWalksHistoryThenCloses() {
        // The token is read after the login in setUp and appended directly, making the page URL
        // specific to that user.
        String url = ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken();
        WebActivity activity = open(WebActivity.class, new Intent().putExtra("url", url).putExtra("title", "开通会员"));

        assertEquals("开通会员", title(activity));
        WebView webView = web(activity);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // H5_VIPBUY_VIP ends in the token query key, and BASE_H5_URL points at the TestApp
        // backend's h5 page.
        assertTrue(url.startsWith(TestApp.backend().url() + "/h5/index.html#/vipBuy?token="));

        // the user follows a link to a second page (the web view's history holds both);
        // back returns to the first page, then closes the screen
        shadowOf(webView).pushEntryToHistory(url);
        // With two entries in history, the first back click goes back to the first URL and keeps
        // the screen open, and the second finds nothing to go back to and finishes it.
        shadowOf(webView).pushEntryToHistory(ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGBUY + Account.getToken());
        activity.findViewById(R.id.back).performClick();
        assertEquals(url, webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webActivityReloadsItsPageWhenTheUserComesBack() {
        // the SMS page sends the user to pick customers or a template, which the server keeps;
        // coming back, the page is loaded again to show the choice
        String url = ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGSEND + Account.getToken();
        // A controller is used instead of open() because the test drives the lifecycle after
        // setup.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url).putExtra("title", "短信群发")).setup();
        WebView webView = web(controller.get());
        // The first resume does not reload, so the one reload counted below comes only from
        // returning.
        assertEquals(0, shadowOf(webView).getReloadInvocations());

        // Walks the activity through leaving and coming back; a reload on every resume, including
        // the first, would break the zero count checked above.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void webActivity2OpensAgreementAndToleratesNoTitle() {
        // The agreement lives under BASE_URL, not the H5 base used by the other screens.
        String url = ApiUtils.BASE_URL + ApiUtils.H5_USERAGREEMENT;
        WebActivity2 agreement = open(WebActivity2.class, new Intent().putExtra("url", url).putExtra("title", "用户协议"));
        assertEquals("用户协议", title(agreement));
        assertEquals(url, shadowOf(web(agreement)).getLastLoadedUrl());

        // a caller that passes no title (a link_url from the server) still gets its page
        WebActivity2 link = open(WebActivity2.class, new Intent().putExtra("url", url));
        // With no title extra the toolbar shows an empty string, and the URL still loads.
        assertEquals("", title(link));
        assertEquals(url, shadowOf(web(link)).getLastLoadedUrl());
    }

    @Test
    public void videoPageSharesThroughTheShareSheet() {
        // The video address is appended unencoded to the H5 video path; titleShare and an empty
        // imageUrl are passed alongside the title.
        String url = ApiUtils.BASE_H5_URL + ApiUtils.H5_VIDEO + "http://v.example/1.mp4";
        WebVideoActivity activity = open(WebVideoActivity.class, new Intent().putExtra("url", url)
                .putExtra("title", "新手入门").putExtra("titleShare", "新手入门").putExtra("imageUrl", ""));
        assertEquals("新手入门", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_root).getVisibility());
        assertEquals(url, shadowOf(web(activity)).getLastLoadedUrl());

        // tv_right is the share action on this screen; clicking it must attach a ShareFragment,
        // which shareSheet finds after idling.
        activity.findViewById(R.id.tv_right).performClick();
        assertNotNull(shareSheet(activity));
    }

    @Test
    public void articleDetailsShowsArticleAndSharesIt() {
        // Built on the backend's own URL so the address the screen loads can be compared
        // unchanged.
        String link = TestApp.backend().url() + "/h5/index.html#/article?id=1";
        MarketArticleDetailsActivity activity = open(MarketArticleDetailsActivity.class, new Intent()
                .putExtra("title", "文章详情").putExtra("titleShare", "营销技巧")
                .putExtra("content", "三招提升转化").putExtra("imageUrl", "").putExtra("url", link));
        assertEquals("文章详情", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_root).getVisibility());
        assertEquals(link, shadowOf(web(activity)).getLastLoadedUrl());

        // On this screen the share action is tv_start, not tv_right.
        activity.findViewById(R.id.tv_start).performClick();
        assertNotNull(shareSheet(activity));
    }
}
