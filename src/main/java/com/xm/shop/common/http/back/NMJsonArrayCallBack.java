/*
 * Parses a JSON array response into a list of the given element class and passes every callback
 * straight on to an NMCommonCallBack. NMBaseCallback decides the outcome; this class only supplies
 * parseResponse, which uses fastjson rather than Gson. A Gson with numeric adapters is built at
 * construction and exposed as a public field. The static fromJsonArray reads a lenient
 * BaseResponse<List<T>> with whatever Gson is passed in.
 */
package com.xm.shop.common.http.back;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;

public class NMJsonArrayCallBack<JsonData> extends NMBaseCallback<JsonData> {

    // 当前的业务回调函数，-_-!封装猥琐，需要多态实现
    protected NMCommonCallBack<JsonData> mOnCommonCallBack = null;

    // 只用自己的gson
    public Gson gson;

    /**
     * Element type for parseArray. It is not checked against JsonData, so the cast in
     * parseResponse holds only when JsonData is a List of this class.
     */
    protected Class<?> _class;

    /**
     * gson is still null when buildGson runs, so each instance builds its own Gson. A null
     * callback is accepted, and then every result is dropped.
     */
    public NMJsonArrayCallBack(Class<?> _class,
                          NMCommonCallBack<JsonData> callback) {
        super();
        gson = buildGson();
        this.mOnCommonCallBack = callback;
        this._class = _class;
    }

    @Override
    public void onSuccess(int msgcode, JsonData data, String msg, String
            reponseData) {

        // Each forwarding method skips the call when no delegate was given.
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
    protected JsonData parseResponse(String result) {
        // fastjson returns a List of _class elements. Because the cast is unchecked, a wrong
        // JsonData type fails later where the value is used, not here. A parse exception goes back
        // to NMBaseCallback as a parse failure.
        return (JsonData)JSONObject.parseArray(result, _class);
    }

    public static <T> BaseResponse<List<T>> fromJsonArray(Gson gson, String json, Class<T> clazz) {
        // Builds the type BaseResponse<List<clazz>> at runtime, since a generic type cannot be
        // written with a class variable.
        Type type = new ParameterizedTypeImpl(BaseResponse.class, new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clazz})});
        JsonReader jsonReader = new XinJsonReader(new StringReader(json));
        // Lenient mode lets Gson accept relaxed JSON, such as unquoted names or single-quoted
        // strings.
        jsonReader.setLenient(true);

        return gson.fromJson(jsonReader, type);
    }

    /**
     * 快速生成gson
     */
    private Gson buildGson() {
        // Registers the same adapter for the boxed and primitive forms, so Integer and int fields
        // are read alike, and likewise Double and Long.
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
