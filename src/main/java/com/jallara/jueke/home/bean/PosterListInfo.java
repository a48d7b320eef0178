package com.jallara.jueke.home.bean;

/**
 * 首页海报(v1, 调用方不读字段); 按 JSON 数组解析
 */
public class PosterListInfo {
}
