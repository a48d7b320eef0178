/*
 * Holds one page of records plus the caller's membership flag. Fields are private with getters
 * only, so instances are filled by reflection, as a JSON parser does. Unset ints stay 0 and an
 * unset list stays null, so callers have to allow for a null list.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 客源记录列表; is_member 为 1 时是会员
 */
public class TheTourismInfo {
    /**
     * This is compared with 1. An absent value reads as 0, which is not the member case.
     */
    private int is_member;
    private List<ListBean> list;

    public int getIs_member() {
        return is_member;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One record. SendMsgListEvent carries lists of these between screens. Each is_ field is an
     * int flag, returned as it is.
     */
    public static class ListBean {
        private int id;
        private String name;
        private String tel;
        private String address;
        private int is_tel;
        private int is_in_addresslist;
        private int is_send_msg;
        private int is_button;
        private int is_batch_send_sms;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_tel() {
            return is_tel;
        }

        public int getIs_in_addresslist() {
            return is_in_addresslist;
        }

        public int getIs_send_msg() {
            return is_send_msg;
        }

        public int getIs_button() {
            return is_button;
        }

        public int getIs_batch_send_sms() {
            return is_batch_send_sms;
        }
    }
}
