/*
 * Fragment-targeted event type that passes an event code to BaseEvent.
 */
package com.xm.shop.common.event.common;

import com.xm.shop.common.event.BaseEvent;

/***
 * 给 Fragment 发送的通道一致
 *
 */

public class BaseFragmentEvent<T> extends BaseEvent<T> {
    public BaseFragmentEvent(int eventCode) {
        super(eventCode);
    }
}
