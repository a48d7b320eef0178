/*
 * Drives ShareUtils under Robolectric on a bare FragmentActivity. Each test opens the share sheet,
 * finds the ShareFragment the call attached, reads item names from its grid's BaseQuickAdapter,
 * and clicks one after forcing a layout. The link test puts a recording WeChat platform into
 * ShareSDK's static platforms map before sharing, so the ShareParams it receives can be read back
 * by reflection. The album test grants storage permission, mounts external storage and looks for
 * the written file under OtherStatic.DIR. setUp clears the CheckDoubleRequestHelper singleton
 * before each test.
 */
package com.jallara.jueke.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.xm.shop.common.util.OtherStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** Share sheet: the sheet's items, a share handed to the ShareSDK stand-in, save to album. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    /** Stands in the ShareSDK stand-in's place for WeChat and keeps what it was handed. */
    static class RecordingWechat extends Wechat {
        /**
         * Every ShareParams passed to share, in call order; one pick should add exactly one.
         */
        final List<Platform.ShareParams> shared = new ArrayList<>();

        @Override
        public void share(ShareParams params) {
            // Recorded before delegating, so the params are kept even if the parent's share
            // throws.
            shared.add(params);
            super.share(params);
        }
    }

    /**
     * A new activity per test; the sheet is attached to its support fragment manager, which is
     * where sheet() searches.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // from ShareUtils can commit.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // two calls within a second are dropped on purpose; each test starts a fresh window
        CheckDoubleRequestHelper.instance = null;
    }

    /**
     * Idles the main looper first so the pending fragment transaction commits, then returns the
     * first ShareFragment found; if there is none, the test fails here.
     */
    private ShareFragment sheet() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment) {
                return (ShareFragment) f;
            }
        }
        throw new AssertionError("no share sheet");
    }

    private static RecyclerView grid(ShareFragment sheet) {
        // The grid is inside the fragment's dialog rather than the activity layout, so it is
        // looked up through getDialog() after sheet() has idled the looper.
        return sheet.getDialog().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter's data list rather than views, so names come in adapter order even before
     * any layout; every entry is cast to ShareFragment.Item.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            out.add(((ShareFragment.Item) item).getName());
        }
        return out;
    }

    private static void pick(RecyclerView grid, String name) {
        // Robolectric does no layout by itself; measuring and laying out at 1000x1000 creates the
        // view holders that findViewHolderForAdapterPosition needs, and a name not in the list
        // gives position -1 and no holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        int position = names(grid).indexOf(name);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, so the named
     * field must be declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @SuppressWarnings("unchecked")
    private static RecordingWechat recordWechat() throws Exception {
        // The map is read with get(null) because it is a static field; putting the recorder under
        // Wechat.NAME is what lets the share path hand its params to it.
        Field f = ShareSDK.class.getDeclaredField("platforms");
        f.setAccessible(true);
        RecordingWechat wechat = new RecordingWechat();
        ((Map<String, Platform>) f.get(null)).put(Wechat.NAME, wechat);
        return wechat;
    }

    @Test
    public void linkShareHandsTheContentToWechat() throws Exception {
        RecordingWechat wechat = recordWechat();
        // Only title, text, link and image URL are given; the remaining arguments are null or
        // empty.
        ShareUtils.showShare(activity, null, "营销技巧", "三招提升转化", "http://127.0.0.1/a/1",
                "http://127.0.0.1/a/1.png", null, "", null);

        RecyclerView grid = grid(sheet());
        assertEquals(List.of("微信好友", "微信朋友圈"), names(grid));

        pick(grid, "微信好友");
        assertEquals(1, wechat.shared.size());
        Platform.ShareParams sp = wechat.shared.get(0);
        // A link share must go out as SHARE_WEBPAGE, with each value landing in its own private
        // field.
        assertEquals(Platform.SHARE_WEBPAGE, field(sp, "shareType"));
        assertEquals("营销技巧", field(sp, "title"));
        assertEquals("三招提升转化", field(sp, "text"));
        assertEquals("http://127.0.0.1/a/1", field(sp, "url"));
        assertEquals("http://127.0.0.1/a/1.png", field(sp, "imageUrl"));
    }

    @Test
    public void saveToAlbumWritesTheCapturedView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants write permission and reports external storage as mounted, the conditions the save
        // path runs under in this test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TextView poster = new TextView(activity);
        poster.setText("海报");
        poster.setBackgroundColor(Color.YELLOW);
        // A fixed 200x300 size gives the captured view nonzero dimensions; idling lets the layout
        // pass run before capture.
        activity.setContentView(poster, new FrameLayout.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();

        // Passing true adds a third, save-to-album item after the two WeChat ones, as the next
        // assertion checks.
        ShareUtils.showShareView(activity, poster, true);
        RecyclerView grid = grid(sheet());
        assertEquals(List.of("微信好友", "微信朋友圈", "保存相册"), names(grid));

        pick(grid, "保存相册");
        // Advances the main looper by 300 ms so delayed work posted by the save runs before the
        // directory is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The viewShare prefix filters out other files in OtherStatic.DIR; listFiles returns null
        // when the directory does not exist, hence the null check.
        File[] saved = new File(OtherStatic.DIR).listFiles((dir, name) -> name.startsWith("viewShare"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertEquals(0x89, Files.readAllBytes(saved[0].toPath())[0] & 0xFF); // a PNG, as its name says
    }
}
