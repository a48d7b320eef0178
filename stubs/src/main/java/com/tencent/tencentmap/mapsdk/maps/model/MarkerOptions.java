// Stand-in for Tencent's map SDK MarkerOptions (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {

    final LatLng position;
    String title;
    String snippet;
    boolean infoWindowEnable = true;
    BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * Ignores both values, unlike the Tencent SDK, which places the icon by its anchor.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
