/*
 * Parses a JSON object response into an instance of a given class with its own Gson, and forwards
 * each callback to an optional NMCommonCallBack. NMBaseCallback chooses the outcome and calls
 * parseResponse only for a success code. Whatever Gson throws there becomes a parse failure.
 */
package com.xm.shop.common.http.back;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class NMJsonCallBack<JsonData> extends NMBaseCallback<JsonData> {

    // 只用自己的gson
    public Gson gson = buildGson();
    // 当前的业务回调函数，-_-!封装猥琐，需要多态实现
    protected NMCommonCallBack<JsonData> mOnCommonCallBack = null;
    protected Class<JsonData> _class;

    /**
     * A null delegate is accepted, and then all results are dropped.
     */
    public NMJsonCallBack(Class<JsonData> _class, final NMCommonCallBack<JsonData> mOnCommonCallBack) {
        this._class = _class;
        this.mOnCommonCallBack = mOnCommonCallBack;
    }

    @Override
    public void onSuccess(int msgcode, JsonData data, String msg, String reponseData) {
        if (mOnCommonCallBack != null) {
            mOnCommonCallBack.onSuccess(msgcode, data, msg, reponseData);
        }
    }

    @Override
    public void onIntercept(int msgcode, int flag, String msg, String reponseData) {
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
    protected JsonData parseResponse(String result) {
        // Gson returns null for an empty body, so onSuccess can receive null data.
        return gson.fromJson(result, _class);
    }

    /**
     * Turns null parsed data into an unchecked NMDataParseException. If this ran inside
     * parseResponse, NMBaseCallback would report it as a parse failure.
     */
    protected void checkResponse(JsonData data) {
        if (data == null) {
            throw new NMDataParseException();
        }
    }

    /**
     * 快速生成gson
     */
    private Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .create();
        }
        return gson;
    }
}
