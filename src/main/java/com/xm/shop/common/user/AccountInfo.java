/*
 * Holds the logged-in account's fields, such as token, site, user, contact, images and status
 * values, as plain getters and setters, with one shared instance reached through getInstance.
 */
package com.xm.shop.common.user;

/**
 * The logged-in account, stored as JSON by Account.
 */
public class AccountInfo {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static AccountInfo instance;

    /**
     * All fields are strings, including the status and yes/no ones such as isRealName, so callers
     * compare text rather than numbers or booleans.
     */
    private String token;
    private String site_id;
    private String site_name;
    private String username;
    private String mobile;
    private String cert_id;
    private String logo;
    private String avatar;
    private String shop_status;
    private String isRealName;
    private String isBank;

    /**
     * Returns the same object on every call after the first; an AccountInfo built with new
     * elsewhere is a separate object that this does not return.
     */
    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /**
     * Every getter returns null until the matching setter is called.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCert_id() {
        return cert_id;
    }

    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getIsBank() {
        return isBank;
    }

    public void setIsBank(String isBank) {
        this.isBank = isBank;
    }
}
