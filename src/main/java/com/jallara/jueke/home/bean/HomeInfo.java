/*
 * Groups three lists for the home screen, namely notices, banners and activity entries; each item
 * is a small holder of display text or an image plus a link.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 首页数据: 公告, 轮播, 活动
 */
public class HomeInfo {
    /**
     * Any of these lists is null when its key is missing from the reply.
     */
    private List<NoticeBean> notice;
    private List<BannerBean> banner;
    private List<ActivityBean> activity;

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public static class NoticeBean {
        private String title;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public String getLink_url() {
            return link_url;
        }
    }

    public static class BannerBean {
        private String img;
        private String link_url;
        /**
         * An int flag that reads 0 when absent; this class gives it no further meaning.
         */
        private int is_click;

        public String getImg() {
            return img;
        }

        public String getLink_url() {
            return link_url;
        }

        public int getIs_click() {
            return is_click;
        }
    }

    /**
     * Has the same two fields as BannerBean, but without the click flag.
     */
    public static class ActivityBean {
        private String img;
        private String link_url;

        public String getImg() {
            return img;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
