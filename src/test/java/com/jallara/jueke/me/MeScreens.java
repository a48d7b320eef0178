package com.jallara.jueke.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.me.activity.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What the me/ tests share: the two routes the login screens ask for, popups, toasts, started screens. */
public final class MeScreens {


    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The last popup window shown (MyDialog's toasts and dialogs are popup windows). */
    public static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The text of the last MyDialog popup's content view, or null when none was shown. */
    public static String popupText() {
        PopupWindow p = popup();
        if (p == null) {
            return null;
        }
        TextView content = p.getContentView().findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen started (consumed), or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private MeScreens() {
    }
}
