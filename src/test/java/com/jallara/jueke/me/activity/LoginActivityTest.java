/*
 * Drives the login screen and the phone-binding screen against the test backend, then reads the
 * outcome from Account's token, the backend's user records and the next started activity. SMS
 * codes are read from the backend's code map, so a test can type the real code or one that is sure
 * to be wrong. Each test starts with an empty token. The WeChat test fakes an installed WeChat and
 * sets an openid property, and tearDown clears that property along with the WeChat account.
 */
package com.jallara.jueke.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.MeApi;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.me.MeScreens;
import com.xm.shop.common.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** SMS-code login and WeChat login, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        Account.getInstance();
        // An empty token marks the logged-out start, so a later wait on a non-empty token ends
        // only after a fresh login.
        Account.setToken("");
    }

    @After
    public void tearDown() {
        System.clearProperty("jueke.wx.openid");
        // Clears the WeChat identity so a later test does not sign in with this one.
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
    }

    @SuppressWarnings("unchecked")
    private String issuedCode(String phone) {
        Map<String, String> codes = (Map<String, String>) backend.shared.get(MeApi.SMS_CODES);
        // The code request is asynchronous, so this waits until the backend has stored a code for
        // this phone.
        TestApp.waitFor(() -> codes.containsKey(phone));
        return codes.get(phone);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void j3_codeLoginSavesTokenAndOpensMain() {
        LoginActivity s = login();
        type(s, R.id.account, "13800000301");
        click(s, R.id.message_code);
        String code = issuedCode("13800000301");
        TestApp.waitFor(() -> "验证码已发送".equals(MeScreens.popupText()));

        type(s, R.id.authcode, code);
        // Ticks the agreement box; without it the login stops at the agreement toast, as the
        // validation test shows.
        click(s, R.id.ll_check);
        click(s, R.id.view_login);
        // Login completes asynchronously, and the token turning non-empty is the sign that it has
        // finished.
        TestApp.waitFor(() -> !Account.getToken().isEmpty());

        Backend.User user = backend.usersByMobile.get("13800000301");
        assertEquals(user.token, Account.getToken());
        Intent main = MeScreens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(s.isFinishing());

        // the token outlives a restart: a fresh account reads it back from the cache
        Account.setToken(null);
        Account.getCacheAccount(ApplicationProvider.getApplicationContext());
        assertEquals(user.token, Account.getToken());
    }

    @Test
    public void j3_wrongCodeShowsBackendMessage() {
        LoginActivity s = login();
        type(s, R.id.account, "13800000302");
        click(s, R.id.message_code);
        String code = issuedCode("13800000302");

        // Any code other than the issued one: if the issued code is 000000 this sends 111111,
        // otherwise it sends 000000.
        type(s, R.id.authcode, code.equals("000000") ? "111111" : "000000");
        click(s, R.id.ll_check);
        click(s, R.id.view_login);
        TestApp.waitFor(() -> "验证码错误".equals(MeScreens.popupText()));

        assertEquals("", Account.getToken());
        // A failed login must not create the user and must not finish the screen.
        assertNull(backend.usersByMobile.get("13800000302"));
        assertFalse(s.isFinishing());
    }

    @Test
    public void j3_emptyPhoneCodeOrAgreementShowTheirMessageAndSendNothing() throws Exception {
        int codesBefore = ((Map<?, ?>) backend.shared.get(MeApi.SMS_CODES)).size();
        LoginActivity s = login();
        // Checks run phone first, then code, then agreement; only the agreement failure is a
        // toast, and the others are popups.
        click(s, R.id.message_code);
        assertEquals("请输入手机号码", MeScreens.popupText());

        click(s, R.id.view_login);
        assertEquals("请输入手机号码", MeScreens.popupText());

        type(s, R.id.account, "13800000303");
        click(s, R.id.view_login);
        assertEquals("请输入验证码", MeScreens.popupText());

        type(s, R.id.authcode, "123456");
        click(s, R.id.view_login);
        assertEquals("请勾选登录即代表您已同意《用户协议》和《隐私政策》", MeScreens.toast());

        // Gives any stray request time to reach the backend before checking that no user, code or
        // token appeared.
        Thread.sleep(300);
        TestApp.waitFor(() -> true);
        assertNull(backend.usersByMobile.get("13800000303"));
        assertEquals(codesBefore, ((Map<?, ?>) backend.shared.get(MeApi.SMS_CODES)).size());
        assertEquals("", Account.getToken());
        assertNull(MeScreens.nextStarted());
    }

    @Test
    public void j4_wechatLoginBindsPhoneOnceThenGoesStraightIn() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers a package under WeChat's name, after which the WeChat login button is expected
        // to be visible.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(wx);
        // A unique openid for each run, so the backend cannot already have it bound to a phone
        // from an earlier test.
        String openid = "o_test_" + System.nanoTime();
        System.setProperty("jueke.wx.openid", openid);

        // first sign-in: the openid has no phone yet, so the bind screen opens with it
        LoginActivity s = login();
        assertEquals(android.view.View.VISIBLE, s.findViewById(R.id.view_wx_login).getVisibility());
        click(s, R.id.ll_check);
        click(s, R.id.view_wx_login);
        Intent[] started = new Intent[1];
        TestApp.waitFor(() -> (started[0] = MeScreens.nextStarted()) != null);
        assertEquals(LoginBindPhoneActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(openid, started[0].getStringExtra("openid"));
        // No token yet: the openid alone does not log in until a phone is bound.
        assertEquals("", Account.getToken());

        // binding there with a code logs in
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class, started[0]).setup().get();
        type(bind, R.id.account, "13800000304");
        click(bind, R.id.message_code);
        type(bind, R.id.authcode, issuedCode("13800000304"));
        click(bind, R.id.view_login);
        TestApp.waitFor(() -> !Account.getToken().isEmpty());
        Backend.User user = backend.usersByMobile.get("13800000304");
        // Binding stores the openid on the phone's user record, which is what lets the second
        // sign-in skip the bind screen.
        assertEquals(openid, user.openid);
        assertEquals(MainActivity.class.getName(), MeScreens.nextStarted().getComponent().getClassName());
        assertTrue(bind.isFinishing());

        // the next WeChat sign-in with that openid goes straight in
        String boundToken = Account.getToken();
        Account.setToken("");
        LoginActivity again = login();
        click(again, R.id.ll_check);
        click(again, R.id.view_wx_login);
        TestApp.waitFor(() -> !Account.getToken().isEmpty());
        // Each sign-in gets a new token, and the user record holds the newest one.
        assertNotEquals(boundToken, Account.getToken());
        assertEquals(user.token, Account.getToken());
        assertEquals(MainActivity.class.getName(), MeScreens.nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
