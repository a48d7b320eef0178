/*
 * Invitation summary with the list of invitees, read through getters only. total_num is an int,
 * while total_commission and each invitee's commission are strings, so amounts stay as received
 * and nothing here sums them.
 */
package com.jallara.jueke.me.bean;

import java.util.List;

/**
 * 我的邀请
 */
public class MyInvitationInfo {
    private String qrcode_url;
    private String invitation_poster_image;
    private String code;
    private int total_num;
    private String total_commission;
    /**
     * null when the reply has no list. It may also be empty.
     */
    private List<ListBean> list;

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getInvitation_poster_image() {
        return invitation_poster_image;
    }

    public String getCode() {
        return code;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 被邀请人; status 为 0 时未开通
     */
    public static class ListBean {
        private String face;
        private String name;
        private String created_at;
        private int status;
        /**
         * A separate label. Nothing here derives it from status.
         */
        private String status_text;
        private String commission;
        private String level_name;

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getCommission() {
            return commission;
        }

        public String getLevel_name() {
            return level_name;
        }
    }
}
