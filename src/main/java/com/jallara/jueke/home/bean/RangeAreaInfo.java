/*
 * RangeOfAreaActivity reads one reply per request: it sends next_page and next_map_type back as
 * the next cursor, shows total_num and unique_num in its counters, and appends info to its list.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 附近客源一页: next_page/next_map_type 为下一次请求的游标, is_stop 为 1 时采集结束
 */
public class RangeAreaInfo {
    private String next_page;
    private int next_map_type;
    /**
     * Compared with 1 by the activity; any other value, including a missing 0, keeps the loop
     * going.
     */
    private int is_stop;
    private int total_num;
    private int unique_num;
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

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Each row holds only a name and a telephone.
     */
    public static class InfoBean {
        private String name;
        private String telephone;

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
