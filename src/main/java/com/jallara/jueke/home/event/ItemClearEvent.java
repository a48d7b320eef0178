/*
 * Carries the day as text. The constructor stores date in the field named data.
 */
package com.jallara.jueke.home.event;

/**
 * 删除某一天的搜索记录
 */
public class ItemClearEvent {
    public String data;

    public ItemClearEvent(String date) {
        this.data = date;
    }
}
