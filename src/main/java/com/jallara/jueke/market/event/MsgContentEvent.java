/*
 * Carries a message id and its text as one event object with public fields.
 */
package com.jallara.jueke.market.event;

/**
 * 发送短信内容传递
 */
public class MsgContentEvent {
    public int id  ;
    public String content ;

    public MsgContentEvent(int id, String content) {
        this.id = id;
        this.content = content;
    }
}
