/*
 * Holds one page of poster images with a next-page number, a boolean stop flag and the rows.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 热门海报(v126); page 为下一次请求的页码
 */
public class PosterListInfo2 {
    private int page;
    private boolean is_stop;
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

    public static class ListBean {
        /**
         * The single field each row carries.
         */
        private String image;

        public String getImage() {
            return image;
        }
    }
}
