package com.jallara.jueke.home.event;

/**
 * 新一轮采集开始: 地图清除上一轮的标记
 */
public class ClearMartEvent {
}
