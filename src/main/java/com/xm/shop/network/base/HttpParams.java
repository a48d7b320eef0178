package com.xm.shop.network.base;

import com.xm.shop.network.base.header.NameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters: text values (sent as form parts) and objects (a RequestBody is sent as a
 * file part). Putting a key again replaces its value.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> objParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void putObj(String key, Object value) {
        objParams.put(key, value);
    }

    public int size() {
        return params.size();
    }

    public List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new NameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }

    public Map<String, Object> getObjParams() {
        return objParams;
    }
}
