// Stand-in for Tencent's map SDK BitmapDescriptorFactory (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
