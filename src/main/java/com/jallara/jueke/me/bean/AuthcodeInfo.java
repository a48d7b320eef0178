package com.jallara.jueke.me.bean;

/**
 * 验证码
 */
public class AuthcodeInfo {
}
