// Stand-in for Tencent's map SDK Marker (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {

    private final MarkerOptions options;
    private final TencentMap map;

    public Marker(MarkerOptions options, TencentMap map) {
        this.options = options;
        this.map = map;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setInfoWindowEnable(boolean enable) {
        options.infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        if (options.infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }
}
