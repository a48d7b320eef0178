// Stand-in for Tencent's map SDK BitmapDescriptor (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
