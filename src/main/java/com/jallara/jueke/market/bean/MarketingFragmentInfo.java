/*
 * Carries the SMS summary counts that MarketHttpApi.getMartingHome requests by class and passes to
 * its callback. MarketingFragment reads the total, success and send-total values into its
 * counters; the fail count is set the same way.
 */
package com.jallara.jueke.market.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;

public class MarketingFragmentInfo implements IHttpNode, Serializable {

    /**
     * 短信总条数
     */
    private int total_sms_num;

    public int getTotal_sms_num() {
        return total_sms_num;
    }

    public void setTotal_sms_num(int total_sms_num) {
        this.total_sms_num = total_sms_num;
    }

    /**
     * 发送条数
     */
    private String send_total_num;

    /**
     * Unlike the int counters, this count is kept as text; MarketingFragment displays it through
     * String.valueOf.
     */
    public String getSend_total_num() {
        return send_total_num;
    }

    public void setSend_total_num(String send_total_num) {
        this.send_total_num = send_total_num;
    }

    /**
     * 成功条数
     */
    private int send_success_num;

    public int getSend_success_num() {
        return send_success_num;
    }

    public void setSend_success_num(int send_success_num) {
        this.send_success_num = send_success_num;
    }

    /**
     * 失败条数
     */
    private int send_fail_num;

    public int getSend_fail_num() {
        return send_fail_num;
    }

    public void setSend_fail_num(int send_fail_num) {
        this.send_fail_num = send_fail_num;
    }
}
