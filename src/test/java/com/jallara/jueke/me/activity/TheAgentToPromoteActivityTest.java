/*
 * Opens the agent promotion screen for a freshly logged-in user and checks that it shows the
 * invite code and a QR image, then saves that image through the screen's popup menu. The expected
 * code comes from the user's numeric id. Saving needs external storage to be reported as mounted,
 * and it succeeds when the popup text starts with "保存成功" and the file under JK_Image has content.
 */
package com.jallara.jueke.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.me.MeScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Agent promotion: the QR and code show, and the QR image saves. */
@RunWith(RobolectricTestRunner.class)
public class TheAgentToPromoteActivityTest {

    /**
     * The invite code the screen is expected to show, built in setUp from the user id.
     */
    private String code;

    @Before
    public void setUp() {
        TestApp.backend();
        Backend.User user = TestApp.login("13800000902");
        // "JK" followed by the id padded with zeros to six digits: id "42" gives "JK000042". An id
        // that is not a number makes parseInt throw and fails setUp.
        code = String.format("JK%06d", Integer.parseInt(user.id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void j9_showsQrAndCodeAndSavesTheImage() {
        // No intent extras are needed; the screen loads the code and QR for the logged-in user.
        TheAgentToPromoteActivity a = Robolectric.buildActivity(TheAgentToPromoteActivity.class).setup().get();
        assertEquals("代理推广", text(a.getWindow().getDecorView(), R.id.toolbar_title));
        // The code arrives from the backend after start-up, so the test waits for it instead of
        // reading it at once.
        TestApp.waitFor(() -> code.equals(text(a.getWindow().getDecorView(), R.id.tv_code)));
        TestApp.waitFor(() -> ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable() != null);

        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The view_finish button on this screen opens the save menu.
        a.findViewById(R.id.view_finish).performClick();
        ListView menu = MeScreens.popup().getContentView().findViewById(R.id.listView);
        assertNotNull(menu);
        // Builds the row view for position 0 from the adapter and passes it in, because
        // performItemClick calls the item listener with that view and position.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // The expected target path, under the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(), "JK_Image/qrcode.png");
        TestApp.waitFor(() -> MeScreens.popupText() != null && MeScreens.popupText().startsWith("保存成功"));
        // A length above zero shows that the image bytes were written, not just that the file was
        // created.
        assertTrue(saved.length() > 0);
    }
}
