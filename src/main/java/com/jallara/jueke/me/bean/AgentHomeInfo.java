/*
 * Two strings for the agent promotion page, qrcode_url and qrcode, read through getters only.
 */
package com.jallara.jueke.me.bean;

/**
 * 代理推广
 */
public class AgentHomeInfo {
    private String qrcode_url;
    private String qrcode;

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getQrcode() {
        return qrcode;
    }
}
