/*
 * Details of one supply or demand post: its text, publication time as a string, contact phone and
 * image list, all read through getters.
 */
package com.jallara.jueke.supply.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;
import java.util.List;

/**
 * 供需详情
 */
public class SupplyDetailsInfo implements IHttpNode, Serializable {

    /**
     * 内容
     */
    private String content;
    /**
     * 发布时间
     */
    private String created_at;
    /**
     * 联系电话
     */
    private String phone;
    /**
     * 图片
     */
    private List<String> images;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the held list itself, not a copy, and it may be null.
     */
    public List<String> getImages() {
        return images;
    }
}
