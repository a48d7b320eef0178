/*
 * Checks the About screen's version check. Each test puts a latest version code into the test
 * backend's shared map, builds the screen and waits for the asynchronous answer to switch the
 * version indicators, then taps the version row. A newer code opens an update dialog whose confirm
 * button starts an installer intent. The current code shows a popup and opens no dialog.
 */
package com.jallara.jueke.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.MeApi;
import com.jallara.jueke.me.MeScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About: the version check against the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    private Backend backend;
    /**
     * The backend's own latest version code, saved so tearDown can restore it, because the shared
     * map outlives each test.
     */
    private Object offered;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        TestApp.login("13800000801");
        offered = backend.shared.get(MeApi.LATEST_VC);
    }

    @After
    public void tearDown() {
        backend.shared.put(MeApi.LATEST_VC, offered);
    }

    @Test
    public void j8_newerVersionStartsTheUpdate() {
        backend.shared.put(MeApi.LATEST_VC, 79);
        AboutMeActivity a = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals("关于掘客", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("v1.2.9", ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        // The version check answers off the main thread, so the test polls until the new-version
        // mark shows.
        TestApp.waitFor(() -> a.findViewById(R.id.iv_version_code).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_version_code).getVisibility());

        a.findViewById(R.id.rl_version).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化使用体验",
                ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        update.findViewById(R.id.btn_update_sure).performClick();
        // The install screen also starts asynchronously; a one-slot array lets the lambda hand
        // back the intent it consumed.
        Intent[] install = new Intent[1];
        TestApp.waitFor(() -> (install[0] = MeScreens.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed to the installer as a content URI rather than a file path.
        assertEquals("content", install[0].getData().getScheme());
    }

    @Test
    public void j8_currentVersionSaysItIsTheLatest() {
        backend.shared.put(MeApi.LATEST_VC, 78);
        AboutMeActivity a = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        TestApp.waitFor(() -> a.findViewById(R.id.tv_version_code).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iv_version_code).getVisibility());

        a.findViewById(R.id.rl_version).performClick();
        assertEquals("已经是最新版本", MeScreens.popupText());
        // With 78 answered as current, tapping the row shows only the popup and no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
