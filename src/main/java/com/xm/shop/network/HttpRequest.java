/*
 * Lazily creates one shared IHttpRequest, an OkHttpRequest, on the first getInstance call and
 * returns it afterwards.
 */
package com.xm.shop.network;

import com.xm.shop.network.okhttp.OkHttpRequest;

public class HttpRequest {

    private static volatile IHttpRequest mHttpRequest;

    private HttpRequest() {
    }

    public static IHttpRequest getInstance() {
        if (mHttpRequest == null) {
            synchronized (HttpRequest.class) {
                // The second check under the lock stops two racing threads from both constructing;
                // volatile publishes the finished object.
                if (mHttpRequest == null) {
                    mHttpRequest = new OkHttpRequest();
                }
            }
        }
        return mHttpRequest;
    }
}
