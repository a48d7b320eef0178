/*
 * One message category from the category list: its title, the newest message text and a numeric
 * type. Setters let these fields also be filled in code.
 */
package com.jallara.jueke.msg.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;

/**
 * 消息分类（/api/v1/news/getTypeList 的一项）
 */
public class MsgTypeInfo implements IHttpNode, Serializable {

    /**
     * 分类名称
     */
    private String title;
    /**
     * 最新一条消息内容
     */
    private String content;
    /**
     * 分类类型，1 系统消息
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An unset type reads 0, which is not the system-message value 1.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
