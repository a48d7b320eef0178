/*
 * Carries two further option lists for filters: industries and statuses, each pairing an int id
 * with a display name.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 全网客源筛选项: 行业, 状态
 */
public class SoCustomersOptionInfo2 {
    private List<IndustryArrBean> industry_arr;
    private List<StatusArrBean> status_arr;

    public List<IndustryArrBean> getIndustry_arr() {
        return industry_arr;
    }

    public List<StatusArrBean> getStatus_arr() {
        return status_arr;
    }

    public static class IndustryArrBean {
        /**
         * An int id, so a missing key reads as 0.
         */
        private int industry_id;
        private String name;

        public int getIndustry_id() {
            return industry_id;
        }

        public String getName() {
            return name;
        }
    }

    public static class StatusArrBean {
        private int status_id;
        private String name;

        public int getStatus_id() {
            return status_id;
        }

        public String getName() {
            return name;
        }
    }
}
