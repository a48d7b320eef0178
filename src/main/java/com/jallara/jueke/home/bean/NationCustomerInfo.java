/*
 * Holds one page of nationwide results: a cursor, a stop flag, total and unique counts, one
 * counter per map source, and rows that carry coordinates and an address.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 全国客源一页: next_map_type 1 百度, 2 高德, 3 腾讯; is_stop 为 1 时采集结束
 */
public class NationCustomerInfo {
    /**
     * Read null when absent, while the int fields read 0.
     */
    private String next_page;
    private int next_map_type;
    private int is_stop;
    private int total_num;
    private int unique_num;
    /**
     * Three counters named after the same map sources listed for next_map_type; each is 0 when its
     * key is missing.
     */
    private int bd_num;
    private int tx_num;
    private int gd_num;
    private List<InfoBean> info;

    public String getNext_page() {
        return next_page;
    }

    public int getNext_map_type() {
        return next_map_type;
    }

    public int getIs_stop() {
        return is_stop;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getUnique_num() {
        return unique_num;
    }

    public int getBd_num() {
        return bd_num;
    }

    public int getTx_num() {
        return tx_num;
    }

    public int getGd_num() {
        return gd_num;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Coordinates are primitive doubles, so a row without them reads 0.0, 0.0 rather than
         * null.
         */
        private double lat;
        private double lng;
        private String name;
        private String address;
        private String telephone;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
