/*
 * Bean for one SMS template row with getters and setters, Serializable for passing between
 * screens. status is an int code listed on the field, and status_text holds the label to show.
 */
package com.jallara.jueke.market.bean;

import java.io.Serializable;

/**
 * 短信模板
 */
public class MsgListInfo implements Serializable {

    private int id;
    /**
     * 0审核中 1审核通过 2未通过 5草稿
     */
    private int status;
    private String status_text;
    private String sign_text;
    /**
     * Template body. sign and sign_text are separate fields, each set on its own.
     */
    private String content;
    /**
     * 未通过原因
     */
    private String reason;
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The listed codes skip 3 and 4, so a switch over status needs a default branch for other
     * values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getSign_text() {
        return sign_text;
    }

    public void setSign_text(String sign_text) {
        this.sign_text = sign_text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Rejection text. By the status codes it belongs with status 2.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
