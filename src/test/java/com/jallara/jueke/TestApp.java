package com.jallara.jueke;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.utils.share.CheckDoubleRequestHelper;
import com.xm.shop.common.user.Account;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, a logged-in user, waiting on async work. */
public final class TestApp {

    private static Backend backend;

    /**
     * The backend stand-in at the address the app is given (jueke.api.url), started once. Called
     * before each test, it also renews the static state that a new process would start without and
     * that Robolectric keeps from one test to the next.
     */
    public static synchronized Backend backend() {
        CheckDoubleRequestHelper.instance = null;
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (backend == null) {
            try {
                int port = URI.create(System.getProperty("jueke.api.url")).getPort();
                backend = new Backend().start(port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** A user of the backend with a token the app holds, as after a login. */
    public static Backend.User login(String mobile) {
        Backend.User user = backend().user(mobile);
        Account.getInstance();
        Account.setToken(backend().newToken(user));
        return user;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestApp() {
    }
}
