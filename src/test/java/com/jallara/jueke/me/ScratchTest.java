package com.jallara.jueke.me;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void nav() {
        MeScreens.routes();
        Object o = ARouter.getInstance().build("/main/MainActivity").navigation(null, new NavigationCallback() {
            public void onFound(Postcard p) { System.out.println("FOUND " + p.getDestination()); }
            public void onLost(Postcard p) { System.out.println("LOST"); }
            public void onArrival(Postcard p) { System.out.println("ARRIVAL"); }
            public void onInterrupt(Postcard p) { System.out.println("INTERRUPT"); }
        });
        System.out.println("RESULT " + o + " next=" + MeScreens.nextStarted());
    }
}
