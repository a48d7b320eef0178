/*
 * Each of the two counts sits inside its own NumBean, so reading one takes two calls, and a
 * missing object yields null before the number is reached.
 */
package com.jallara.jueke.home.bean;

/**
 * 剩余可导入通讯录、可拨打电话的条数
 */
public class HomePermissionInfo {
    private NumBean import_address_book;
    private NumBean call_mobile;

    public NumBean getImport_address_book() {
        return import_address_book;
    }

    public NumBean getCall_mobile() {
        return call_mobile;
    }

    public static class NumBean {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
