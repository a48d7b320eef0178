/*
 * Holds the source categories as id and name pairs, filled by reflection since there are no
 * setters. category_arr is null when absent.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 客源管理的来源分类
 */
public class TourismOptionsInfo {
    private List<CategoryArrBean> category_arr;

    public List<CategoryArrBean> getCategory_arr() {
        return category_arr;
    }

    public static class CategoryArrBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
