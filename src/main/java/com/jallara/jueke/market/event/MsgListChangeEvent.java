package com.jallara.jueke.market.event;

/**
 *  添加，删除短信模版成功 通知
 */
public class MsgListChangeEvent {
}
