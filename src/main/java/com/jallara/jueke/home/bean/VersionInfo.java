/*
 * Version check result: int flags compared with 1, a download link and release text. Unlike
 * AppVersionInfo it also carries is_force_update. There are no setters, so only reflection fills
 * it.
 */
package com.jallara.jueke.home.bean;

/**
 * App 版本; is_new_version 为 1 时有新版本, is_force_update 为 1 时强制更新
 */
public class VersionInfo {
    private int is_new_version;
    private int is_force_update;
    private String download_url;
    private String content;

    public int getIs_new_version() {
        return is_new_version;
    }

    public int getIs_force_update() {
        return is_force_update;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
