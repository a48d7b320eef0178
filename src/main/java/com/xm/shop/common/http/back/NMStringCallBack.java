/*
 * Passes the response part through unchanged as a String and forwards each callback to an optional
 * NMCommonCallBack.
 */
package com.xm.shop.common.http.back;

public class NMStringCallBack extends NMBaseCallback<String> {

    // 当前的业务回调函数，-_-!封装猥琐，需要多态实现
    protected NMCommonCallBack<String> mOnCommonCallBack = null;

    public NMStringCallBack(NMCommonCallBack<String> callback) {
        mOnCommonCallBack = callback;
    }

    /**
     * With no delegate, every callback is ignored.
     */
    public NMStringCallBack() {
        this(null);
    }

    @Override
    public void onSuccess(int msgcode, String data, String msg, String reponseData) {

        if (mOnCommonCallBack != null) {
            mOnCommonCallBack.onSuccess(msgcode, data, msg, reponseData);
        }
    }

    @Override
    public void onIntercept(int msgcode, int flag, String msg,
                            String reponseData) {
        if (mOnCommonCallBack != null) {
            mOnCommonCallBack.onIntercept(msgcode, flag, msg, reponseData);
        }
    }

    @Override
    public void onFailure(int status, int code, String msg, String data) {
        if (mOnCommonCallBack != null) {
            mOnCommonCallBack.onFailure(status, code, msg, data);
        }
    }

    @Override
    public void onComplete() {
        if (mOnCommonCallBack != null) {
            mOnCommonCallBack.onComplete();
        }
    }

    @Override
    protected String parseResponse(String result) throws Throwable {
        // The parse step is an identity, so it never throws and the success path cannot end in a
        // parse failure.
        return result;
    }

    /**
     * Does nothing; string results are not validated.
     */
    protected void checkResponse(String result) {

    }
}
