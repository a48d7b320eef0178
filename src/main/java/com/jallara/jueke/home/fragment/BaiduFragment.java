/*
 * Map pane that marks the point of each MoveMapEvent through the shared MapPaneFragment code, and
 * takes the base's location and clearing events too.
 */
package com.jallara.jueke.home.fragment;

import com.jallara.jueke.R;
import com.jallara.jueke.home.event.MoveMapEvent;

import org.greenrobot.eventbus.Subscribe;

/*
   描述： 百度地图(与腾讯地图同一地图视图)
 */
public class BaiduFragment extends MapPaneFragment {

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. It passes the
     * Baidu layout and map view id to the base.
     */
    public BaiduFragment() {
        super(R.layout.fragment_baidu_map, R.id.baidu_map);
    }

    public static BaiduFragment newInstance() {
        return new BaiduFragment();
    }

    /**
     * 移动到一条客源并标出, title 为名称和地址
     */
    @Subscribe
    public void onEvent(MoveMapEvent event) {
        mark(event.lat, event.lng, event.title, null);
    }
}
