// Stand-in for Tencent's map SDK CameraPosition (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
