/*
 * Holds one keyword string, with a setter beside the getter so the parser can fill it.
 */
package com.jallara.jueke.home.bean;

/**
 * 我搜索过的关键词; 按 JSON 数组解析(fastjson)
 */
public class ManagerKeyWordInfo {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
