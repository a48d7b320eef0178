package com.jallara.jueke.home.bean;

/**
 * 同城客源采集结果(调用方不读字段)
 */
public class LocalCustomInfo {
}
