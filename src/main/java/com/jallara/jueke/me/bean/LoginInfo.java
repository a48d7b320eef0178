/*
 * Reply of authcodeLogin. The token is its only field.
 */
package com.jallara.jueke.me.bean;

/**
 * 验证码登录返回
 */
public class LoginInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
