// Stand-in for Tencent's location SDK TencentLocationListener (a device service that can't be had here).
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
