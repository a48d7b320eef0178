/*
 * Static helpers for OkHttpRequest: a connectivity check before each call, conversion of OkHttp
 * headers into the app's Headers type, and reading a response body into bytes.
 */
package com.xm.shop.network.okhttp;

import android.content.Context;

import com.xm.shop.network.base.HttpConsts;
import com.xm.shop.network.base.IRequestResponse;
import com.xm.shop.network.base.header.Headers;
import com.xm.shop.network.base.header.NameValuePair;
import com.xm.shop.network.utils.NetWorkUtils;

import okhttp3.Response;

public class OkHttpUtils {
    private static final String TAG = OkHttpUtils.class.getSimpleName();


    /**
     * Copies each name/value pair in order and keeps repeated names, while null or empty headers
     * give null rather than an empty object.
     */
    public static com.xm.shop.network.base.header.Headers transformHeaders(okhttp3.Headers headers) {
        if (headers != null && headers.size() > 0) {
            NameValuePair[] nameValuePairs = new NameValuePair[headers.size()];
            for (int i = 0; i < nameValuePairs.length; i++) {
                nameValuePairs[i] = new NameValuePair(headers.name(i), headers.value(i));
            }
            return new com.xm.shop.network.base.header.Headers(nameValuePairs);
        }
        return null;
    }

    /**
     * Returns null for a null response or when reading fails. Reading consumes the body, so call
     * it once per response.
     */
    public static byte[] transformBytes(Response response) {
        if (response != null) {
            try {
                return response.body().bytes();
            } catch (Throwable t) {
            }
        }
        return null;
    }

    /**
     * A null context returns false without notifying reqResponse. No network calls onFailure with
     * NOT_NETWORK and its description as body bytes, then returns false.
     */
    public static boolean checkHasNetWork(Context context, IRequestResponse reqResponse) {
        if (context == null) {
            return false;
        }
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            if (reqResponse != null) {
                reqResponse.onFailure(
                        HttpConsts.NOT_NETWORK,
                        null,
                        HttpConsts.NOT_NETWORK_DESC.getBytes(),
                        null);
            }
            return false;
        }
        return true;
    }

}
