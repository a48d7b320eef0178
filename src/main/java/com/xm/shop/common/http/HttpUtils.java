/*
 * Thin static front for the HttpRequest singleton, where each method forwards its arguments
 * unchanged and returns the IRequestReceipt it gets back. The overloads differ in three ways:
 * whether headers are passed, whether a class plus NMCommonCallBack is wrapped into an
 * NMJsonCallBack or a raw response handler is used, and whether the main-thread flag is given.
 */
package com.xm.shop.common.http;

import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonCallBack;
import com.xm.shop.network.HttpRequest;
import com.xm.shop.network.base.HttpParams;
import com.xm.shop.network.base.IRequestReceipt;
import com.xm.shop.network.base.IRequestResponse;
import com.xm.shop.network.base.callback.RequestCallback;
import com.xm.shop.network.base.header.Headers;

public class HttpUtils {

    /**
     * The typed overloads never pass the caller's callback to HttpRequest directly. They wrap cls
     * and mCallBack in a new NMJsonCallBack, and that object is what HttpRequest receives.
     */
    public static <T> IRequestReceipt post(String url, HttpParams params, Class<T> cls, NMCommonCallBack<T> mCallBack) {
        return HttpRequest.getInstance().post(url, params, new NMJsonCallBack(cls, mCallBack));
    }

    public static <T> IRequestReceipt post(String url, Headers head, HttpParams params, Class<T> cls, NMCommonCallBack<T> mCallBack) {
       return HttpRequest.getInstance().post(url, head, params, new NMJsonCallBack(cls, mCallBack));
    }

    public static <T> IRequestReceipt post(String url, HttpParams params, IRequestResponse iRequestResponse) {
        return HttpRequest.getInstance().post(url, params, iRequestResponse);
    }

    public static <T> IRequestReceipt post(String url, Headers head, HttpParams params, IRequestResponse iRequestResponse) {
        return HttpRequest.getInstance().post(url, head, params, iRequestResponse);
    }

    /**
     * The only overload that exposes isMainThread, and it forwards the flag as given.
     */
    public static <T> IRequestReceipt post(String url, Headers head, HttpParams params, IRequestResponse iRequestResponse, boolean isMainThread) {
        return HttpRequest.getInstance().post(url, head, params, iRequestResponse, isMainThread);
    }

    /**
     * GET takes a RequestCallback here but an IRequestResponse in the header overload below.
     */
    public static IRequestReceipt get(String url, HttpParams params, RequestCallback mCallBack){
        return HttpRequest.getInstance().get(url, params, mCallBack);
    }
    public static IRequestReceipt get(String url, Headers head, HttpParams params, IRequestResponse mCallBack){
       return HttpRequest.getInstance().get(url, head, params, mCallBack);
    }

}
