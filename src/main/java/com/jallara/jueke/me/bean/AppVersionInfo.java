/*
 * Reply of MeHttpApi.getAppVersion. It is like VersionInfo in home but without is_force_update, so
 * this reply cannot ask for a forced update.
 */
package com.jallara.jueke.me.bean;

/**
 * App 版本; is_new_version 为 1 时有新版本
 */
public class AppVersionInfo {
    private int is_new_version;
    private String download_url;
    private String content;

    public int getIs_new_version() {
        return is_new_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
