/*
 * Calls the XmJsInterface registered on a web screen's WebView under the name android directly
 * from Java, as page script would. It then checks the effect on the host activity: toolbar title,
 * toolbar visibility, clipboard, started activities and finishing. Every argument is a JSON
 * string, and malformed ones must leave the screen unchanged. The same bridge calls are made on
 * WebActivity, WebActivity2 and WebActivity3: the first allows all of them, the second only the
 * invite page, and the third invite and close. setUp starts the backend and logs in because the
 * opened URL carries the token.
 */
package com.jallara.jueke.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.activity.DistributionListActivity;
import com.jallara.jueke.market.activity.MassTaskActivity;
import com.jallara.jueke.market.activity.MessageListActivity;
import com.jallara.jueke.me.activity.MyInvitationActivity;
import com.jallara.jueke.me.activity.TheAgentToPromoteActivity;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** JS bridge: window.android as a page calls it, with its JSON argument, and its host checks. */
@RunWith(RobolectricTestRunner.class)
public class XmJsInterfaceTest {

    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800000411");
    }

    private static <T extends FragmentActivity> T open(Class<T> cls) {
        // Every screen opens the same page with the same fixed title, which later assertions use
        // as the unchanged title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGSEND + Account.getToken())
                .putExtra("title", "短信群发");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The object the page reaches as window.android. */
    private static XmJsInterface bridge(FragmentActivity activity) {
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_webview)).getChildAt(0);
        // getJavascriptInterface returns the object registered under that name; the cast fails if
        // the screen registered something else.
        return (XmJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private static String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The screen the bridge started last, or null. */
    private static Class<?> started(FragmentActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call, and a second call after one start gives null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            // Maps the explicit intent's component back to a class for assertEquals; a name that
            // cannot be loaded fails the test.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pageDrivesTheWebActivity() {
        WebActivity activity = open(WebActivity.class);
        XmJsInterface android = bridge(activity);

        android.setNavTitle("{\"title\":\"选择模板\"}");
        assertEquals("选择模板", title(activity));

        android.hideNavigationBar("{\"hide\":\"1\"}");
        // The toolbar change is asserted only after the main looper has run 600 ms of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_tool).getVisibility());

        android.textCopy("{\"text\":\"13800000000\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000000", clipboard.getText().toString());

        // Each go* call starts one screen, and started() consumes it, so each assertion checks
        // only the call just before it.
        android.goSelectCustomer("{}");
        assertEquals(DistributionListActivity.class, started(activity));
        android.goSelectMsg("{}");
        assertEquals(MessageListActivity.class, started(activity));
        android.goMsgMission("{}");
        assertEquals(MassTaskActivity.class, started(activity));
        android.goMyQr("{}");
        assertEquals(TheAgentToPromoteActivity.class, started(activity));
        android.goMyInvite("{}");
        assertEquals(MyInvitationActivity.class, started(activity));

        android.closeWebView("{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void malformedArgumentChangesNothing() {
        WebActivity activity = open(WebActivity.class);
        XmJsInterface android = bridge(activity);

        // None of these arguments parses as JSON; an exception escaping any call would fail the
        // test, so each must be handled inside the bridge.
        android.setNavTitle("title=x");
        android.hideNavigationBar("hide");
        android.textCopy("{text");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("短信群发", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tool).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing was ever put on the clipboard in this test, so no primary clip shows that the
        // copy did nothing.
        assertFalse(clipboard.hasPrimaryClip());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherHostsGetOnlyWhatTheBridgeGrantsThem() {
        // WebActivity2 (agreements, outside links): only the invite page opens
        WebActivity2 plain = open(WebActivity2.class);
        XmJsInterface android = bridge(plain);
        android.setNavTitle("{\"title\":\"改标题\"}");
        android.hideNavigationBar("{\"hide\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("短信群发", title(plain));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.rl_tool).getVisibility());
        android.goSelectCustomer("{}");
        android.goSelectMsg("{}");
        android.goMsgMission("{}");
        android.goMyQr("{}");
        // None of the four navigation calls started anything on this host.
        assertNull(shadowOf(plain).getNextStartedActivity());
        android.closeWebView("{}");
        // Close is refused here as well, while the invite page below still opens.
        assertFalse(plain.isFinishing());
        android.goMyInvite("{}");
        assertEquals(MyInvitationActivity.class, started(plain));

        // WebActivity3 (goods pages): invite and close
        WebActivity3 goods = open(WebActivity3.class);
        // Switches to the new screen's own bridge; the previous one stays bound to WebActivity2.
        android = bridge(goods);
        android.goSelectMsg("{}");
        // goSelectMsg is refused on this host, while invite and close are allowed.
        assertNull(shadowOf(goods).getNextStartedActivity());
        android.goMyInvite("{}");
        assertEquals(MyInvitationActivity.class, started(goods));
        android.closeWebView("{}");
        assertTrue(goods.isFinishing());
    }
}
