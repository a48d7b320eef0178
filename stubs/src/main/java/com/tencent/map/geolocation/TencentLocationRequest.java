// Stand-in for Tencent's location SDK TencentLocationRequest (a device service that can't be had here).
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
