/*
 * Holds one page of network-wide results: a cursor, a running total, a stop flag and rows of title
 * and phone.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 全网客源一页: total 为本次已采集条数, is_stop 为 1 时采集结束
 */
public class SearchNetworkInfo {
    private String next_page;
    /**
     * A single count; this bean has no separate unique count.
     */
    private int total;
    private int is_stop;
    private List<InfoBean> info;

    public String getNext_page() {
        return next_page;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_stop() {
        return is_stop;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String tel;

        public String getTitle() {
            return title;
        }

        public String getTel() {
            return tel;
        }
    }
}
