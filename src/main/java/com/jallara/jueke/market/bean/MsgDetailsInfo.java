/*
 * Task details for editing, with getters only, so they are filled by reflection. It implements
 * IHttpNode and Serializable.
 */
package com.jallara.jueke.market.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;

/**
 * 群发任务详情(编辑用)
 */
public class MsgDetailsInfo implements IHttpNode, Serializable {

    private String title;
    /**
     * 群发对象的号码, 逗号分隔
     */
    private String mobiles;
    private String content;
    /**
     * 1代表立即发送 0代表定时发送
     */
    private int send_type;
    /**
     * 群发对象的id, 逗号分隔
     */
    private String ids;
    private int template_id;

    public String getTitle() {
        return title;
    }

    /**
     * Comma-joined text as received. Splitting on commas gives each number, for example "a,b"
     * gives two parts. ids has the same format.
     */
    public String getMobiles() {
        return mobiles;
    }

    public String getContent() {
        return content;
    }

    /**
     * An unset value reads as 0, which is the timed-send case in the field note.
     */
    public int getSend_type() {
        return send_type;
    }

    public String getIds() {
        return ids;
    }

    public int getTemplate_id() {
        return template_id;
    }
}
