/*
 * Bean for one bulk-send task, with a getter and setter for each field, and Serializable so it can
 * be passed whole between screens. status is a string, so callers compare text such as "2" rather
 * than numbers. status_text is the matching label to show. The counts and button flags are plain
 * ints with no checks.
 */
package com.jallara.jueke.market.bean;

import java.io.Serializable;

/**
 * 群发任务
 */
public class MassTaskListInfo implements Serializable {

    /**
     * Task id, 0 until it is set.
     */
    private int id;
    private String title;
    private String content;
    /**
     * 完成时间
     */
    private String finish_time;
    /**
     * 发送时间
     */
    private String send_time;
    /**
     * "0".."3"
     */
    private String status;
    /**
     * Ready-made label for status. Nothing here keeps the two in step.
     */
    private String status_text;
    /**
     * The three counts are stored separately. Nothing here keeps success_num plus fail_num equal
     * to total_num, for example 8 and 2 out of 10.
     */
    private int success_num;
    private int total_num;
    private int fail_num;
    /**
     * 1 显示撤回按钮
     */
    private int is_btn_revoke;
    /**
     * 1 显示编辑按钮
     */
    private int is_btn_edit;
    /**
     * 1 显示详情按钮
     */
    private int is_btn_view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    /**
     * Returns the raw text, which may be null, so comparing with "0".equals(status) avoids a null
     * dereference.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getSuccess_num() {
        return success_num;
    }

    public void setSuccess_num(int success_num) {
        this.success_num = success_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getFail_num() {
        return fail_num;
    }

    public void setFail_num(int fail_num) {
        this.fail_num = fail_num;
    }

    /**
     * Each button flag shows its button only at 1, so an unset field, which is 0, hides it.
     */
    public int getIs_btn_revoke() {
        return is_btn_revoke;
    }

    public void setIs_btn_revoke(int is_btn_revoke) {
        this.is_btn_revoke = is_btn_revoke;
    }

    public int getIs_btn_edit() {
        return is_btn_edit;
    }

    public void setIs_btn_edit(int is_btn_edit) {
        this.is_btn_edit = is_btn_edit;
    }

    public int getIs_btn_view() {
        return is_btn_view;
    }

    public void setIs_btn_view(int is_btn_view) {
        this.is_btn_view = is_btn_view;
    }
}
