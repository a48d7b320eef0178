/*
 * Reply of getUserOauth2: a token and an int bind flag, both read through getters only.
 */
package com.jallara.jueke.me.bean;

/**
 * 第三方登录返回; is_bind_mobile 为 0 时未绑定手机
 */
public class UserOauth2Info {
    private int is_bind_mobile;
    private String token;

    public int getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public String getToken() {
        return token;
    }
}
