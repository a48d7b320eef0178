package com.jallara.jueke.me;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jallara.jueke.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void glide() {
        TestApp.backend();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView iv = new ImageView(a);
        a.setContentView(iv, new android.view.ViewGroup.LayoutParams(200, 200));
        Glide.with(a).load(TestApp.backend().url() + "/files/qrcode.png").listener(new RequestListener<Drawable>() {
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
                System.out.println("FAILED " + e); if (e != null) e.logRootCauses("X"); return false; }
            public boolean onResourceReady(Drawable r, Object model, Target<Drawable> target, DataSource ds, boolean first) {
                System.out.println("READY " + r); return false; }
        }).into(iv);
        try { TestApp.waitFor(() -> iv.getDrawable() != null); } catch (AssertionError e) { System.out.println("TIMEOUT"); }
        System.out.println("DRAWABLE " + iv.getDrawable());
    }
}
