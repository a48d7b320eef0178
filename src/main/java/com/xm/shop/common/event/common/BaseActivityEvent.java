/*
 * Activity-targeted event type that passes an event code to BaseEvent.
 */
package com.xm.shop.common.event.common;

import com.xm.shop.common.event.BaseEvent;

/***
 * 给 Activity 发送的通道一致
 *
 */

public class BaseActivityEvent<T> extends BaseEvent<T> {
    public BaseActivityEvent(int eventCode) {
        super(eventCode);
    }
}
