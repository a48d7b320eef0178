/*
 * Declares private upgrade fields with no accessors, plus two static flags that are shared by the
 * whole process rather than held per instance.
 */
package com.xm.shop.common.node;

public class UpGradeBean {

    private int popup_frequency;
    private String app_android_version;
    private String app_android_message;
    private int app_addroid_code;
    private int update;
    private String update_url;
    private int is_pass;
    private int is_red;

    //是否显示强制升级弹窗
    public static  boolean isShowForceUpdate = false;
    public static  boolean isShowRedPoint = false;

}
