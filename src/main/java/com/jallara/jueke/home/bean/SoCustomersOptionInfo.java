/*
 * Carries two option lists for filters; every entry pairs a string key with a display name.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 全网客源筛选项: 搜索范畴, 数据来源
 */
public class SoCustomersOptionInfo {
    private List<RangeArrBean> range_arr;
    private List<TypeArrBean> type_arr;

    public List<RangeArrBean> getRange_arr() {
        return range_arr;
    }

    public List<TypeArrBean> getType_arr() {
        return type_arr;
    }

    public static class RangeArrBean {
        /**
         * key is a String, unlike the int ids in SoCustomersOptionInfo2.
         */
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }

    public static class TypeArrBean {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
