/*
 * Holds the caller's list by reference, not a copy, so later changes to that list show through
 * here.
 */
package com.jallara.jueke.home.event;

import com.jallara.jueke.home.bean.TheTourismInfo;

import java.util.List;

/**
 * 选中的群发号码
 */
public class SendMsgListEvent {
    public List<TheTourismInfo.ListBean> list;

    public SendMsgListEvent(List<TheTourismInfo.ListBean> list) {
        this.list = list;
    }
}
