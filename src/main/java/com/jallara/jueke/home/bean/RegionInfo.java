/*
 * Holds a three-level region tree with ids. RangeOfAreaActivity walks getChild at each level to
 * build its parallel picker lists, turning a city whose child list is null or empty into a single
 * "" entry.
 */
package com.jallara.jueke.home.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 地区(省)及其下级市、区; 按 JSON 数组解析(fastjson), 故有 setter
 */
public class RegionInfo implements IPickerViewData {
    private int id;
    private String name;
    /**
     * Iterated without a null check by RangeOfAreaActivity, so each province needs a city list.
     */
    private List<CityBean> child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getChild() {
        return child;
    }

    public void setChild(List<CityBean> child) {
        this.child = child;
    }

    /**
     * Lets the picker show each province by its name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private int id;
        private String name;
        /**
         * May be null or empty; both cases become one "" area in the picker lists.
         */
        private List<AreaBean> child;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getChild() {
            return child;
        }

        public void setChild(List<AreaBean> child) {
            this.child = child;
        }
    }

    public static class AreaBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
