/*
 * Map pane that marks the point of each GaodeInfoWindowEvent, with the name as title and the
 * address as snippet, through the shared base.
 */
package com.jallara.jueke.home.fragment;

import com.jallara.jueke.R;
import com.jallara.jueke.home.event.GaodeInfoWindowEvent;

import org.greenrobot.eventbus.Subscribe;

/*
   描述： 高德地图(与腾讯地图同一地图视图)
 */
public class GaodeFragment extends MapPaneFragment {

    /**
     * No-argument constructor, which fragment recreation requires. It passes the Gaode layout and
     * map id to the base.
     */
    public GaodeFragment() {
        super(R.layout.fragment_gaode_map, R.id.gaode_map);
    }

    public static GaodeFragment newInstance() {
        return new GaodeFragment();
    }

    /**
     * 在地图上标出一条客源并显示名称、地址
     */
    @Subscribe
    public void onEvent(GaodeInfoWindowEvent event) {
        mark(event.lat, event.lng, event.name, event.address);
    }
}
