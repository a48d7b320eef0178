/*
 * Drives the settings screen against the test backend for the logged-in user "13800000701", whose
 * saved profile is emptied before each test. Each text row opens its editor screen, and the test
 * builds that screen from the intent the settings screen started, types a value and commits it.
 * The settings screen then shows the value after a pause and resume, and MeApi.profile reads back
 * what the backend stored. The gender and region rows open option pickers that are found as the
 * last child of the content view and turned wheel by wheel. The last test confirms the logout
 * dialog and checks that the token, the cached account and the logged-in state are cleared.
 */
package com.jallara.jueke.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.MeApi;
import com.jallara.jueke.me.MeScreens;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Settings: the profile loads, each editor and picker saves its field, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The logged-in backend user, used to read and clear the stored profile map.
     */
    private Backend.User user;

    /**
     * Runs before each test: a fresh backend, a login, then an empty profile, so the screen starts
     * from "未知" and "请填写" rather than values left by another test.
     */
    @Before
    public void setUp() {
        TestApp.backend();
        user = TestApp.login("13800000701");
        MeApi.profile(user).clear();
    }

    /**
     * Reads the text of the TextView with the given id as a String; a missing id or a view that is
     * not a TextView fails the test with an exception.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and starts the settings screen with a "tel" extra and an empty "image_url" extra. The
     * gender label is empty until the profile has been applied, so waiting for it to be non-empty
     * keeps callers from reading half-filled rows.
     */
    private static ActivityController<SettingActivity> settings() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingActivity.class)
                .putExtra("tel", "13800000701").putExtra("image_url", "");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        TestApp.waitFor(() -> !text(c.get(), R.id.tv_gender).isEmpty());
        return c;
    }

    /** Opens the row's editor as the settings screen starts it, types, saves; returns the editor. */
    private static Activity edit(SettingActivity settings, int row, String value) {
        // Clicking the row only records the start request. Robolectric does not launch the next
        // screen, so the recorded intent is built into a real activity on the next lines.
        settings.findViewById(row).performClick();
        Intent started = MeScreens.nextStarted();
        Activity editor = Robolectric.buildActivity(classOf(started), started).setup().get();
        ((EditText) editor.findViewById(R.id.ed_key_word)).setText(value);
        editor.findViewById(R.id.tv_commit).performClick();
        return editor;
    }

    /**
     * The cast is unchecked because Class.forName returns Class<?>; the name comes from an intent
     * that is meant to start an activity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        // Turns the started intent's component name into a class. A name that cannot be loaded
        // becomes an AssertionError, so it fails the test instead of being a checked exception.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The picker the screen shows last, over its content. */
    private static View picker(Activity a) {
        // The picker is taken as the most recently added child of android.R.id.content. Any other
        // view added after it would be returned instead.
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Sets a wheel to an item index starting at 0, the same index the picker reports on submit.
     */
    private static void turn(View picker, int wheel, int value) {
        ((NumberPicker) picker.findViewById(wheel)).setValue(value);
    }

    /**
     * Covers each text row in turn, then the gender and region pickers, then checks that all of
     * them persist after a pause and resume.
     */
    @Test
    public void j7_editorsAndPickersSaveAndSettingsShowsThem() {
        ActivityController<SettingActivity> c = settings();
        SettingActivity s = c.get();
        assertEquals("未知", text(s, R.id.tv_gender));
        assertEquals("请填写", text(s, R.id.tv_wx_id));
        assertEquals("设置", text(s, R.id.toolbar_title));

        // Each pair is the row that is clicked and the TextView that then shows the saved value.
        // The pairs line up by index with values below.
        int[][] rows = {
                {R.id.rl_nickname, R.id.tv_nickname},
                {R.id.rl_wx_id, R.id.tv_wx_id},
                {R.id.rl_profession, R.id.tv_profession},
                {R.id.rl_phone, R.id.tv_phone},
                {R.id.rl_synopsis, R.id.tv_synopsis},
        };
        // Indexed like rows: values[i] is typed into the editor opened from rows[i][0].
        String[] values = {"王小明", "wx_xiaoming", "销售经理", "02088886666", "十年销售经验"};
        for (int i = 0; i < rows.length; i++) {
            Activity editor = edit(s, rows[i][0], values[i]);
            // The editor finishes itself only after a successful save, so its finishing is the
            // signal to check the toast.
            TestApp.waitFor(editor::isFinishing);
            assertEquals("修改成功", MeScreens.toast());
            // Pause then resume makes the settings screen show the profile again, so the wait
            // below sees the value come from the backend and not only from the editor.
            c.pause().resume();
            // Copied into locals because the lambda passed to waitFor can only capture effectively
            // final values, and i changes on each pass.
            String expected = values[i];
            int shown = rows[i][1];
            TestApp.waitFor(() -> expected.equals(text(s, shown)));
        }
        // Read once here; the picker waits further down poll this same map for the later writes to
        // "sex" and "area".
        Map<String, String> saved = MeApi.profile(user);
        assertEquals("王小明", saved.get("nickname"));
        assertEquals("wx_xiaoming", saved.get("wechat_number"));
        assertEquals("销售经理", saved.get("career"));
        assertEquals("02088886666", saved.get("open_mobile"));
        assertEquals("十年销售经验", saved.get("profile"));

        // gender: 女 is the second item
        s.findViewById(R.id.rl_gender).performClick();
        // Taken straight after the click and kept as a reference, so the region step can tell its
        // own picker apart from this one.
        View gender = picker(s);
        turn(gender, R.id.pickerview_options1, 1);
        gender.findViewById(R.id.pickerview_btnSubmit).performClick();
        assertEquals("女", text(s, R.id.tv_gender));
        // Index 1 is shown as "女" but stored as "2", so the stored code is not the wheel index.
        TestApp.waitFor(() -> "2".equals(saved.get("sex")));

        // region, from province.json: 广东省 / 深圳市 / 南山区
        TestApp.waitFor(() -> {
            // The click is repeated inside the wait until a picker other than the gender one, with
            // a third wheel, is on top. One click may not yet produce the region picker.
            s.findViewById(R.id.rl_area).performClick();
            return picker(s) != gender && picker(s).findViewById(R.id.pickerview_options3) != null;
        });
        View region = picker(s);
        // Index 1 on each of the three wheels chooses province, city and district in turn.
        turn(region, R.id.pickerview_options1, 1);
        turn(region, R.id.pickerview_options2, 1);
        turn(region, R.id.pickerview_options3, 1);
        region.findViewById(R.id.pickerview_btnSubmit).performClick();
        // The row shows province, city and district joined with no separator, while the backend
        // keeps them as three separate fields.
        assertEquals("广东省深圳市南山区", text(s, R.id.tv_area));
        TestApp.waitFor(() -> "南山区".equals(saved.get("area")));
        assertEquals("广东省", saved.get("province"));
        assertEquals("深圳市", saved.get("city"));

        // A second pause and resume checks that gender and region come back from the stored
        // profile and not only from the picker's own update.
        c.pause().resume();
        TestApp.waitFor(() -> "女".equals(text(s, R.id.tv_gender)));
        assertEquals("广东省深圳市南山区", text(s, R.id.tv_area));
    }

    @Test
    public void emptyFieldShowsTheEditorsMessageAndSavesNothing() throws Exception {
        SettingActivity s = settings().get();
        // With an empty value the editor shows a validation toast, stays open, and sends nothing.
        Activity nick = edit(s, R.id.rl_nickname, "");
        assertEquals("名字不能为空", MeScreens.toast());
        assertFalse(nick.isFinishing());

        Activity career = edit(s, R.id.rl_profession, "");
        assertEquals("请填写职业", MeScreens.toast());
        assertFalse(career.isFinishing());

        // The sleep and the empty wait give any save that might still be in flight time to land,
        // so the null checks below would catch a save that should not have happened.
        Thread.sleep(300);
        TestApp.waitFor(() -> true);
        assertNull(MeApi.profile(user).get("nickname"));
        assertNull(MeApi.profile(user).get("career"));
    }

    @Test
    public void j7_logoutClearsTheTokenAndOpensLogin() {
        SettingActivity s = settings().get();
        // The exit row opens a confirm popup and does not log out straight away.
        s.findViewById(R.id.view_finish).performClick();
        View dialog = MeScreens.popup().getContentView();
        assertEquals("确定退出吗?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // ll_right is the confirm button of the dialog; the steps after it go to login and finish
        // the settings screen.
        dialog.findViewById(R.id.ll_right).performClick();

        assertEquals(LoginActivity.class.getName(), MeScreens.nextStarted().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Accepts a null or empty token, since either one means no session is left.
        assertTrue(Account.getToken() == null || Account.getToken().isEmpty());
        assertEquals("", OtherStatic.getCacheJson(s, "Account"));
        assertFalse(Account.isLogin(false));
    }
}
