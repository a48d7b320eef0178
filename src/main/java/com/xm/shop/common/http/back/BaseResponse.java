package com.xm.shop.common.http.back;

/**
 * Target type of NMJsonArrayCallBack.fromJsonArray.
 */
public class BaseResponse<T> {
}
