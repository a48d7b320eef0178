/*
 * Hosts the "我的" tab fragment in a bare FragmentActivity for a logged-in user and checks the
 * profile summary, the member banner, the agent entry and the screen each entry starts. Most
 * entries open WebActivity with an H5 URL that ends in the current token, and assertWeb checks
 * that URL and the title. Agent status and the myInfo route are changed by some tests, so setUp
 * and tearDown put both back to the defaults.
 */
package com.jallara.jueke.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.ManageApi;
import com.jallara.jueke.backend.MeApi;
import com.jallara.jueke.home.activity.TheTourismManagementActivity;
import com.jallara.jueke.me.MeScreens;
import com.jallara.jueke.me.activity.LoginActivity;
import com.jallara.jueke.me.activity.SettingActivity;
import com.jallara.jueke.webview.WebActivity;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The "我的" tab: the profile summary, the member banner, the agent entry and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * The shared test backend, kept so tests can add routes and issue tokens.
     */
    private Backend backend;
    private Backend.User user;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        user = TestApp.login("13800000601");
        // Removing the agent status starts each test with no application, which shows "申请代理".
        user.data.remove(MeApi.AGENT_STATUS);
    }

    @After
    public void tearDown() {
        // Puts back the default myInfo route that memberLevelReplacesTheNotAMemberBanner
        // overrides, so later tests get the normal answer.
        backend.route("/api/v1/myInfo", req -> MeApi.myInfo(backend, req.user));
        user.data.remove(MeApi.AGENT_STATUS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tab in a host activity. */
    private static View show() {
        // commitNow attaches the fragment straight away, so getView is not null when it returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment fragment = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The tab, once the profile has loaded. */
    private static View open() {
        View root = show();
        // The nickname row shows the login number once the profile has loaded, so that text is the
        // signal that the tab is ready.
        TestApp.waitFor(() -> "13800000601".equals(text(root, R.id.tv_nickname)));
        return root;
    }

    /**
     * Clicks an entry and checks that a WebActivity start was recorded whose "url" is BASE_H5_URL,
     * then the path, then the token, with nothing between them, and whose title matches.
     */
    private static void assertWeb(View root, int entry, String path, String title) {
        root.findViewById(entry).performClick();
        Intent intent = MeScreens.nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_H5_URL + path + Account.getToken(), intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * One saved customer is set up first, so the customer count reads "1" while the message count
     * stays "0".
     */
    @Test
    public void j6_showsProfileAndEachEntryOpensItsPage() {
        // one customer collected, as a source search keeps it
        ManageApi.saveSearch(user, 1, "美食", List.of(Map.of("name", "陶陶居", "tel", "13912340004", "address", "广州市")));
        View root = open();
        assertEquals("开通会员", text(root, R.id.tv_vip_title));
        assertEquals("您还不是会员,开通会员享更多权益", text(root, R.id.tv_vip_desc));
        assertEquals("0", text(root, R.id.msg_account));
        assertEquals("1", text(root, R.id.tv_account));
        assertEquals("申请代理", text(root, R.id.tv_application_center));

        // The VIP banner and the member center lead to the same purchase path under different
        // titles, and so do the two SMS entries below.
        assertWeb(root, R.id.rl_vip, ApiUtils.H5_VIPBUY_VIP, "开通vip");
        assertWeb(root, R.id.ll_vip_center, ApiUtils.H5_VIPBUY_VIP, "会员中心");
        assertWeb(root, R.id.ll_agency_enter, ApiUtils.H5_AGENTREG, "申请代理");
        assertWeb(root, R.id.ll_my_order, ApiUtils.H5_MYORDER, "订单列表");
        assertWeb(root, R.id.ll_msg_num, ApiUtils.H5_MSGBUY, "短信购买");
        assertWeb(root, R.id.ll_msg_sell, ApiUtils.H5_MSGBUY, "短信购买");

        root.findViewById(R.id.ll_setting).performClick();
        Intent setting = MeScreens.nextStarted();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The avatar URL handed to settings is taken from the backend's own base URL, so it
        // follows whatever port the backend runs on.
        assertEquals(TestApp.backend().url() + "/files/face.png", setting.getStringExtra("image_url"));

        root.findViewById(R.id.ll_call_me).performClick();
        Intent dial = MeScreens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call entry opens the dialer with the number already filled in; it does not place the
        // call.
        assertEquals("tel:4000000000", dial.getDataString());

        root.findViewById(R.id.ll_customers).performClick();
        assertEquals(TheTourismManagementActivity.class.getName(), MeScreens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLoginElsewhereBringsTheSignOutNotice() {
        // Issuing a new token on the backend makes the token this device holds stale, so the next
        // request the tab sends is refused.
        backend.newToken(user); // the same account logs in on another device
        show();
        TestApp.waitFor(() -> MeScreens.popup() != null);
        assertEquals("您的账号已在其他设备登录", MeScreens.popupText());
        MeScreens.popup().getContentView().findViewById(R.id.tv_go_login).performClick();
        // A one-element array lets the lambda keep the intent it fetched, because a captured local
        // would have to be final.
        Intent[] login = new Intent[1];
        // nextStarted is polled inside the wait because the login screen is started only after the
        // popup button's handler runs.
        TestApp.waitFor(() -> (login[0] = MeScreens.nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    @Test
    public void agentEntryFollowsAgentStatus() {
        // Status 0 shows "代理中心" but blocks the entry with a review-pending popup and starts no
        // screen.
        user.data.put(MeApi.AGENT_STATUS, 0);
        View root = open();
        assertEquals("代理中心", text(root, R.id.tv_application_center));
        root.findViewById(R.id.ll_agency_enter).performClick();
        assertEquals("您的资料正在审核中，请耐心等待。", MeScreens.popupText());
        assertNull(MeScreens.nextStarted());

        user.data.put(MeApi.AGENT_STATUS, 1);
        // A new tab is built because the one already shown read status 0 when it loaded.
        root = open();
        assertWeb(root, R.id.ll_agency_enter, ApiUtils.H5_AGENTCENTER, "代理中心");
    }

    @Test
    public void memberLevelReplacesTheNotAMemberBanner() {
        // a paid member, set here in the test only: the stand-in itself never answers one
        backend.route("/api/v1/myInfo", req -> {
            // Wraps the default answer and adds member fields, so the rest of the profile stays as
            // usual.
            Map<String, Object> info = MeApi.myInfo(backend, req.user);
            info.put("level_id", 2);
            info.put("level_name", "V2会员");
            info.put("level_exp_desc", "2030-12-31到期");
            return info;
        });
        View root = open();
        assertEquals("V2会员", text(root, R.id.tv_vip_title));
        assertEquals("2030-12-31到期", text(root, R.id.tv_vip_desc));
    }
}
