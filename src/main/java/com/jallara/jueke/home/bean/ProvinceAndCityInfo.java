/*
 * A three-level tree of names only (province, city, area) with setters for the parser; unlike
 * RegionInfo it has no ids.
 */
package com.jallara.jueke.home.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 与 RegionInfo 同一地区数据, 同城客源的省市选择用; 按 JSON 数组解析(fastjson)
 */
public class ProvinceAndCityInfo implements IPickerViewData {
    private String name;
    /**
     * Nested cities and, within them, areas; either list may be null when its key is absent.
     */
    private List<CityBean> child;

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
        private String name;
        private List<AreaBean> child;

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
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
