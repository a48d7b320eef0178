/*
 * BaiduFragment marks this point with the title and no snippet, so the info window shows a single
 * line.
 */
package com.jallara.jueke.home.event;

/**
 * 百度地图移动到一条客源, title 为名称和地址
 */
public class MoveMapEvent {
    public double lat;
    public double lng;
    public String title;

    public MoveMapEvent(double lat, double lng, String title) {
        this.lat = lat;
        this.lng = lng;
        this.title = title;
    }
}
