// Stand-in for Tencent's location SDK TencentLocation (a device service that can't be had here).
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    String getCity();

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();
}
