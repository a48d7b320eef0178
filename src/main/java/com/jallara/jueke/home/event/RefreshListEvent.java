package com.jallara.jueke.home.event;

/**
 * 客源列表需要重新加载
 */
public class RefreshListEvent {
}
