/*
 * Carries two option lists for filters: count choices that have only a name, and operators that
 * pair an id with a name.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 同城客源筛选项: 条数, 运营商
 */
public class LocalOptionInfo {
    private List<NumberArrBean> number_arr;
    private List<OperatorArrBean> operator_arr;

    public List<NumberArrBean> getNumber_arr() {
        return number_arr;
    }

    public List<OperatorArrBean> getOperator_arr() {
        return operator_arr;
    }

    public static class NumberArrBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class OperatorArrBean {
        /**
         * id is a String here, not an int.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
