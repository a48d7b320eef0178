/*
 * One page of the user's own promotion posts: the next page number, a flag marking the last page
 * and the entries, each with its review status. Both this class and its nested entries have only
 * getters.
 */
package com.jallara.jueke.supply.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;
import java.util.List;

/**
 * 我的推广列表
 */
public class MyPromotionListInfo implements IHttpNode, Serializable {

    /**
     * 下一次请求的页码
     */
    private int page;
    /**
     * 是否到底了
     */
    private boolean is_stop;
    /**
     * This is null until filled, so callers check it before iterating.
     */
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public boolean isIs_stop() {
        return is_stop;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String thumb;
        /**
         * 联系人名称
         */
        private String contacts;
        /**
         * 联系电话
         */
        private String phone;
        /**
         * 内容
         */
        private String content;
        /**
         * 拒绝原因
         */
        private String remarks;
        /**
         * 0审核中 1通过 其他未通过
         */
        private int status;
        /**
         * The status text comes as a field of its own; nothing here derives it from status.
         */
        private String status_str;

        public String getThumb() {
            return thumb;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }

        /**
         * Read this together with status; it applies when status is neither 0 nor 1.
         */
        public String getRemarks() {
            return remarks;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }
    }
}
