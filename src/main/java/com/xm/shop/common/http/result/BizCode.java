package com.xm.shop.common.http.result;

/**
 * @description 错误码
 */
public final class BizCode {

    /**
     * 成功
     */
    public static final int BC_SUCCESS = 0;
    /**
     * 服务器返回的文本为空，一般返回的是JSON格式
     */
    public static final int BC_HTTP_RESPONSE_EMPTY = 101;
    /**
     * 解析失败
     */
    public static final int BC_PARSE_FAIL = 102;

    /**
     * 是否成功
     *
     * @param resultCode RetCode
     * @return boolean
     */
    public static boolean isSuccess(int resultCode) {
        // Only 0 counts as success; every other code, including 101 and 102, is a failure.
        return resultCode == BC_SUCCESS;
    }
}
