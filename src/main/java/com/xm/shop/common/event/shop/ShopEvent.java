/*
 * Shop event, built on raw BaseEvent from an event code.
 */
package com.xm.shop.common.event.shop;

import com.xm.shop.common.event.BaseEvent;

public class ShopEvent extends BaseEvent {

    public ShopEvent(int eventCode) {
        super(eventCode);
    }
}
