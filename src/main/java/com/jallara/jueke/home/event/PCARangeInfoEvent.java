/*
 * Same shape as PCAInfoEvent. EventBus routes by event class, so posting this one does not reach
 * PCAInfoEvent subscribers.
 */
package com.jallara.jueke.home.event;

/**
 * 附近客源选中的省市区
 */
public class PCARangeInfoEvent {
    public String province;
    public String city;
    public String area;

    public PCARangeInfoEvent(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }
}
