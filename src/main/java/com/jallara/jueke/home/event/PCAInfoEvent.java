/*
 * Three names, set once by the constructor. It is a separate class from PCARangeInfoEvent, so
 * posting one does not reach the subscribers of the other.
 */
package com.jallara.jueke.home.event;

/**
 * 精准客源选中的省市区
 */
public class PCAInfoEvent {
    public String province;
    public String city;
    public String area;

    public PCAInfoEvent(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }
}
