/*
 * Holds one page of recommended entries with a cursor, a stop flag and rows of name and phone.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 推荐客源一页: is_stop 为 1 时为最后一页
 */
public class RecommendInfo {
    private String next_page;
    private int is_stop;
    /**
     * Named data here, where most other page beans use info or list.
     */
    private List<DataBean> data;

    public String getNext_page() {
        return next_page;
    }

    public int getIs_stop() {
        return is_stop;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
