/*
 * Robolectric tests that host two older home fragments, HomeFragment and HomeFragmentCopy, in a
 * bare AppCompatActivity against the test backend, and check what they load and what they start.
 * `open` commits a fragment synchronously and drains the main looper. The tests then poll through
 * `TestApp.waitFor` until the banner, the activity list and the recommended list have all filled,
 * and read list sizes from the adapters rather than from laid-out views. A pause and resume of the
 * host checks that the recommended list is loaded again from its first page instead of growing.
 */
package com.jallara.jueke.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.home.activity.TestViewActivity;
import com.xm.shop.common.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

/** The older home versions nothing starts: HomeFragment, HomeFragmentCopy and TestViewActivity open. */
@RunWith(RobolectricTestRunner.class)
public class HomeOtherVersionsTest {

    @Before
    public void setUp() {
        TestApp.backend();
        TestApp.login("13800002801");
    }

    @Test
    public void olderHomeVersionsOpenWithTheirData() {
        HomeFragment home = new HomeFragment();
        open(home);
        // The predicate joins all three loads, so the assertions that follow see every list
        // filled: 2 banner pages, 2 activity rows and 10 recommended rows.
        TestApp.waitFor(() -> pages(home.banner) == 2 && rows(home.recyclerView_ac) == 2 && rows(home.recyclerView_ac_cus) == 10);
        assertEquals("掘客新版上线，客源搜索更快更准", ((TextView) home.marqueeView.getCurrentView()).getText().toString());
        // its first entry opens the layout preview
        row(home.recyclerView, 0).performClick();
        // The click is not launched in Robolectric; the shadow application only records the
        // intent, so the started class is read from that record.
        assertEquals(TestViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        HomeFragmentCopy copy = new HomeFragmentCopy();
        open(copy);
        TestApp.waitFor(() -> pages(copy.banner) == 2 && rows(copy.recyclerView_ac) == 2 && rows(copy.recyclerView_ac_cus) == 10);

        // `setup()` runs create, start and resume, so the layout is inflated before it is
        // searched.
        TestViewActivity preview = Robolectric.buildActivity(TestViewActivity.class).setup().get();
        assertNotNull(preview.findViewById(R.id.coordinator));
    }

    @Test
    public void olderHomeVersionsListTheFirstRecommendedPageAgainOnReturn() {
        HomeFragment home = new HomeFragment();
        returnTo(open(home), () -> home.page, home.recyclerView_ac_cus);
        HomeFragmentCopy copy = new HomeFragmentCopy();
        returnTo(open(copy), () -> copy.page, copy.recyclerView_ac_cus);
    }

    /** Back on the screen, once the page asked for has come: the first page, alone. */
    private static void returnTo(ActivityController<AppCompatActivity> host, Supplier<String> page, RecyclerView list) {
        // This waits for the first page before the pause, so the later count of 10 cannot be a
        // page that had not yet arrived.
        TestApp.waitFor(() -> rows(list) == 10);
        // Pausing then resuming replays `onResume`, which is where the fragment asks for the list
        // again.
        host.pause().resume();
        String asked = page.get();
        // A change in the page field marks the new request; the value captured before the resume
        // is the one it must move away from.
        TestApp.waitFor(() -> !asked.equals(page.get()));
        // 10 rows and not 20: the reload replaced the list with the first page rather than
        // appending to it.
        assertEquals(10, rows(list));
    }

    private static ActivityController<AppCompatActivity> open(BaseFragment fragment) {
        // The host is resumed before the commit, so the fragment moves straight to resumed with
        // it.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // `commitNow` adds the fragment at once, so its views exist when this returns;
        // `android.R.id.content` is the activity's own content frame.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // This runs the work the fragment posted to the main looper while starting, such as its
        // first loads.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The banner's pages: one view per image. */
    private static int pages(ViewGroup banner) {
        return banner.getChildCount();
    }

    private static int rows(RecyclerView list) {
        // The cast assumes each list passed in uses a BaseQuickAdapter; counting adapter data also
        // counts rows that are not laid out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(RecyclerView list, int position) {
        // View holders exist only after measure and layout; the 20000-pixel height leaves room for
        // many rows. `findViewHolderForAdapterPosition` returns null for a position that was not
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
