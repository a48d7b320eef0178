/*
 * Profile reply parsed by MeHttpApi.MeLoadData and read through getters only. Text fields are null
 * and ints are 0 when absent from the reply.
 */
package com.jallara.jueke.me.bean;

/**
 * 我的信息
 */
public class MeInfo {
    private String face;
    private String level_image;
    /**
     * vip_title and vip_desc pair with level_id 0. level_name and level_exp_desc are the pair
     * MeFragment shows for any other level.
     */
    private String vip_title;
    private String vip_desc;
    private int level_id;
    private String level_name;
    private String level_exp_desc;
    private String mobile;
    /**
     * Counts kept as ints. MeFragment shows them as text.
     */
    private int sms_num;
    private int sub_num;
    /**
     * MeFragment maps -1 to the application page, 0 to a waiting notice and any other value to the
     * agent center.
     */
    private int agent_status;
    /**
     * May be null or empty, in which case MeFragment dials a fixed number instead.
     */
    private String customer_service_phone;
    private String nickname;
    private int sex;
    private String wechat_number;
    private String career;
    private String open_mobile;
    private String profile;
    /**
     * Region names, the same three parts upUserData sends.
     */
    private String province;
    private String city;
    private String area;

    public String getFace() {
        return face;
    }

    public String getLevel_image() {
        return level_image;
    }

    public String getVip_title() {
        return vip_title;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel_exp_desc() {
        return level_exp_desc;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSms_num() {
        return sms_num;
    }

    public int getSub_num() {
        return sub_num;
    }

    public int getAgent_status() {
        return agent_status;
    }

    public String getCustomer_service_phone() {
        return customer_service_phone;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public String getCareer() {
        return career;
    }

    public String getOpen_mobile() {
        return open_mobile;
    }

    public String getProfile() {
        return profile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
