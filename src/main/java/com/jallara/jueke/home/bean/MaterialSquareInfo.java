/*
 * Holds one page of material posts with a next-page number, a boolean stop flag and the rows.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 素材广场; page 为下一次请求的页码
 */
public class MaterialSquareInfo {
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
        private String user_image;
        private String user_name;
        /**
         * The time is kept as the server's string; nothing here parses it.
         */
        private String add_time;
        private String title;
        /**
         * A post carries both a single image and a list of images; the two are separate fields.
         */
        private String image;
        private List<String> image_arr;

        public String getUser_image() {
            return user_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public List<String> getImage_arr() {
            return image_arr;
        }
    }
}
