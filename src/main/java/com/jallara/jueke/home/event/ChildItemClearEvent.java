/*
 * Event carrying the id of one search condition, fixed when the event is built.
 */
package com.jallara.jueke.home.event;

/**
 * 删除一条搜索条件
 */
public class ChildItemClearEvent {
    public int childId;

    public ChildItemClearEvent(int childId) {
        this.childId = childId;
    }
}
