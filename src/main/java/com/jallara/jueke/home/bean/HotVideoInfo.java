/*
 * Holds one page of hot-video entries with a next-page number, a stop flag and the rows.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 热门视频; page 为下一次请求的页码
 */
public class HotVideoInfo {
    private int page;
    /**
     * Unlike the int is_stop of the collection beans, this one is a boolean, read through
     * isIs_stop.
     */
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
        private String video_image;
        private String title;
        /**
         * The view and extension counts are kept as strings, so they are shown as given, not
         * computed on.
         */
        private String look_num;
        private String extension_num;
        private String video_url;

        public String getVideo_image() {
            return video_image;
        }

        public String getTitle() {
            return title;
        }

        public String getLook_num() {
            return look_num;
        }

        public String getExtension_num() {
            return extension_num;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
