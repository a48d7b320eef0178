/*
 * Holds only a list of name strings, which is null when the key is absent.
 */
package com.jallara.jueke.home.bean;

import java.util.List;

/**
 * 分类客源的分类名称
 */
public class PoiInfo {
    private List<String> info;

    public List<String> getInfo() {
        return info;
    }
}
