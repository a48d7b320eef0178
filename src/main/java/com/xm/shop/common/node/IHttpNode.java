package com.xm.shop.common.node;

/** @功能：访问网络请求的root类 */
public interface IHttpNode {
}
