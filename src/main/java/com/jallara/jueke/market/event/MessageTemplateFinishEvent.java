package com.jallara.jueke.market.event;

/**
 * 模板添加完成通知
 */
public class MessageTemplateFinishEvent {
}
