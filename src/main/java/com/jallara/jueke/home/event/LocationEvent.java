/*
 * MapPaneFragment geocodes the address alone. The city is carried but not read there.
 */
package com.jallara.jueke.home.event;

/**
 * 选中的城市及详细地址, 地图移动到该地址
 */
public class LocationEvent {
    public String city;
    public String address;

    public LocationEvent(String city, String address) {
        this.city = city;
        this.address = address;
    }
}
