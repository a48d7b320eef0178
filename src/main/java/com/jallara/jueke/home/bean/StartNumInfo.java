/*
 * Holds one number string, with a setter beside the getter so the parser can fill it.
 */
package com.jallara.jueke.home.bean;

/**
 * 同城客源起始号段; 按 JSON 数组解析(fastjson)
 */
public class StartNumInfo {
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
