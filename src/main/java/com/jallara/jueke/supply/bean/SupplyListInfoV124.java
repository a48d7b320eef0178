/*
 * Supply and demand list response: only the entries, without the page number or stop flag that the
 * other list beans carry. Each entry has an id, thumbnail, name, description and phone.
 */
package com.jallara.jueke.supply.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;
import java.util.List;

/**
 * 供需列表 V124
 */
public class SupplyListInfoV124 implements IHttpNode, Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        /**
         * 缩略图
         */
        private String thumb;
        /**
         * 名称
         */
        private String name;
        /**
         * 描述
         */
        private String content;
        /**
         * 联系电话
         */
        private String phone;

        /**
         * The id reads 0 when it was never filled.
         */
        public int getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }
    }
}
