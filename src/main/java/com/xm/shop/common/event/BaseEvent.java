package com.xm.shop.common.event;

/**
 * An EventBus event that carries a code telling what happened.
 */
public class BaseEvent<T> {

    protected int eventCode;

    public BaseEvent(int eventCode) {
        this.eventCode = eventCode;
    }
}
