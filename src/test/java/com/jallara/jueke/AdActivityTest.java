/*
 * Drives AdActivity under Robolectric. Each test sets or clears the token Account holds, builds
 * the activity, runs the main looper through TestApp.waitFor and checks which screen was started.
 * countDown records the distinct texts of the timeout view until the activity finishes, so a test
 * can assert the exact sequence of countdown labels. The cases are a saved token, no token, a
 * stalled main thread, and the skip and back controls.
 */
package com.jallara.jueke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.me.activity.LoginActivity;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.user.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Launch: the countdown, then the main screen with a saved token, else the login route. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * Texts are kept in the order they first appear and repeats are dropped, so reading "2秒",
     * "2秒", "1秒" over several looper passes gives two entries.
     */
    private AdActivity countDown(List<String> seen) {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        TextView timeout = activity.findViewById(R.id.tv_timeout);
        TestApp.waitFor(() -> {
            String text = timeout.getText().toString();
            if (!text.isEmpty() && !seen.contains(text)) {
                seen.add(text);
            }
            return activity.isFinishing();
        });
        return activity;
    }

    @Test
    public void savedTokenOpensMainAfterTheCountdown() {
        // a token saved by an earlier run is read back at start (Account's cache)
        Account.setToken("saved-token");
        // The token is saved, the info is replaced and the cache is read back, so the assertion
        // shows the token came through Account's stored copy.
        Account.saveAccount(RuntimeEnvironment.getApplication());
        Account.setAccountInfo(new AccountInfo());
        Account.getCacheAccount(RuntimeEnvironment.getApplication());
        assertEquals("saved-token", Account.getToken());

        List<String> seen = new ArrayList<>();
        AdActivity activity = countDown(seen);
        assertEquals(List.of("2秒", "1秒", "0秒"), seen);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noTokenOpensLoginThroughItsRoute() {
        // Calling backend also resets static state that Robolectric keeps from an earlier test,
        // including the router's context that the login route depends on.
        TestApp.backend();
        Account.setToken("");
        AdActivity activity = countDown(new ArrayList<>());
        assertTrue(activity.isFinishing());
        Intent[] login = new Intent[1];
        // The login screen shows up on the application's shadow, not the activity's, and the
        // one-element array lets the lambda keep the intent it found.
        TestApp.waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    @Test
    public void aStalledMainThreadStillOpensOneScreen() throws InterruptedException {
        Account.setToken("saved-token");
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Sleeping without idling lets every timer callback queue up on the main thread, and the
        // assertNull below checks that this backlog still starts MainActivity only once.
        Thread.sleep(4500); // every tick, and one more after the last, waits on the main thread
        TestApp.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipLeavesAtOnceAndBackDoesNothing() {
        Account.setToken("saved-token");
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).create().get();
        // With the timer stopped, any finish seen below can only come from the skip click.
        activity.timer.cancel(); // the countdown stays short of its end
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_jump).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
