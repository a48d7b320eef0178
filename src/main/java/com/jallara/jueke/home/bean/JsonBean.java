/*
 * Lets the picker show each province by its name through getPickerViewText; cities and areas are
 * plain nested lists.
 */
package com.jallara.jueke.home.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 的一个省: name, city[{name, area[]}]
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    /**
     * The getter name differs from the field, which is called city.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        /**
         * Areas are bare strings, with no id or further level.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
