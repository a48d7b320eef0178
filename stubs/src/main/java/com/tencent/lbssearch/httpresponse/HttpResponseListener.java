// Stand-in for Tencent's lbssearch HttpResponseListener (a server that can't be had here).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
