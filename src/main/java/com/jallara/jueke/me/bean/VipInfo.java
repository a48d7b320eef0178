/*
 * Reply of getVipData. Two values, 0 and -1, mean not a member, so a test of is_member == 0 alone
 * does not cover -1.
 */
package com.jallara.jueke.me.bean;

/**
 * 会员状态; is_member 为 0 或 -1 时不是会员
 */
public class VipInfo {
    private int is_member;
    private int is_batch_send_sms;

    public int getIs_member() {
        return is_member;
    }

    public int getIs_batch_send_sms() {
        return is_batch_send_sms;
    }
}
