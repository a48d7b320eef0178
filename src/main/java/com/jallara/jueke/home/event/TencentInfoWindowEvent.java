/*
 * Same fields as GaodeInfoWindowEvent. As a separate class, posting it does not reach
 * GaodeInfoWindowEvent subscribers.
 */
package com.jallara.jueke.home.event;

/**
 * 在腾讯地图上标出一条客源
 */
public class TencentInfoWindowEvent {
    public double lat;
    public double lng;
    public String name;
    public String address;

    public TencentInfoWindowEvent(double lat, double lng, String name, String address) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }
}
