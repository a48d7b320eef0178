/*
 * Groups saved search conditions under one date, each child recording its condition id, keywords,
 * result total and creation time; setters let the parser fill both levels.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 客源管理: 某一天的搜索条件; 按 JSON 数组解析(fastjson)
 */
public class TheTourisFirstOderInfo {
    /**
     * Kept as the server's string and never parsed here.
     */
    private String date;
    private List<ChildBean> child;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    public static class ChildBean {
        /**
         * Identifies the condition; like total, it reads 0 when its key is absent.
         */
        private int condition_id;
        private String keywords;
        private int total;
        /**
         * A string, separate from the parent's date, so each child keeps its own timestamp text.
         */
        private String created_at;

        public int getCondition_id() {
            return condition_id;
        }

        public void setCondition_id(int condition_id) {
            this.condition_id = condition_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
