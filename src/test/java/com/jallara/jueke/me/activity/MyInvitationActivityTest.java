/*
 * Opens the invitation screen for a logged-in user and checks, in one pass, the summary line, the
 * hidden invitation code, the two invitee rows, the QR and poster images, copying the code and
 * opening the share sheet. Content loads asynchronously, so each check waits for its views before
 * asserting. The list is laid out by hand so that its rows exist.
 */
package com.jallara.jueke.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.me.MeScreens;
import com.jallara.jueke.utils.share.ShareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitation: code, QR, poster, invitees, copy, share. */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationActivityTest {

    private Backend.User user;
    private String code;

    @Before
    public void setUp() {
        TestApp.backend();
        user = TestApp.login("13800000901");
        // Zero-padded to six digits after JK; for example, user id 42 gives JK000042.
        code = String.format("JK%06d", Integer.parseInt(user.id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void j9_invitationShowsCodeInviteesCopiesAndShares() {
        MyInvitationActivity a = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        assertEquals("我的邀请", text(a.getWindow().getDecorView(), R.id.toolbar_title));
        // The summary arrives after a backend call, so the test waits until it has text before
        // reading any loaded view.
        TestApp.waitFor(() -> !text(a.getWindow().getDecorView(), R.id.tv_tips).isEmpty());
        View root = a.getWindow().getDecorView();
        assertEquals("累计邀请2人,已注册会员2人,累计返佣30.00元", text(root, R.id.tv_tips));
        assertEquals(code, text(root, R.id.tv_my_invitation_num));
        // The code is set on the view even though the view stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tv_my_invitation_num).getVisibility());

        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no child rows until it is measured and laid out; 720 by 1600 leaves
        // room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        View opened = list.getChildAt(0);
        // Child order matches adapter order here because both rows fit and nothing has scrolled.
        View notOpened = list.getChildAt(1);
        assertEquals("张三", text(opened, R.id.tv_name));
        assertEquals("2023-05-06完成绑定", text(opened, R.id.tv_time_bind));
        assertEquals("30.00", text(opened, R.id.tv_money));
        assertEquals("V1会员", text(opened, R.id.tv_vip_desc));
        assertEquals(View.GONE, opened.findViewById(R.id.tv_no_open).getVisibility());
        assertEquals("未开通会员", text(notOpened, R.id.tv_no_open));
        assertEquals(View.GONE, notOpened.findViewById(R.id.rl_open_vip).getVisibility());
        // A row without membership shows only the not-opened label and hides both member blocks.
        assertEquals(View.GONE, notOpened.findViewById(R.id.rl_vip).getVisibility());

        // QR and poster come from the stand-in's image URLs
        TestApp.waitFor(() -> ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable() != null
                && ((ImageView) a.findViewById(R.id.iv_big)).getDrawable() != null);

        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a confirmation popup.
        assertEquals("复制成功", MeScreens.popupText());

        // the user has let the app write to storage, which sharing the snapshot asks for
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share fragment is added asynchronously, so the test polls the fragment manager until
        // one is present.
        a.findViewById(R.id.tv_right).performClick();
        TestApp.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShareFragment) {
                    return true;
                }
            }
            return false;
        });
    }
}
