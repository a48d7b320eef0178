/*
 * Contract for the HTTP client: call init with a context and config, then issue GET or POST
 * requests. Each call takes a URL, params and an IRequestResponse callback, and returns an
 * IRequestReceipt for cancelling or querying it. Overloads differ only by optional Headers and an
 * onMainThread flag.
 */
package com.xm.shop.network;

import android.content.Context;

import com.xm.shop.network.base.HttpParams;
import com.xm.shop.network.base.IRequestReceipt;
import com.xm.shop.network.base.IRequestResponse;
import com.xm.shop.network.base.RequestConfig;
import com.xm.shop.network.base.header.Headers;

public interface IHttpRequest {

    void init(Context context, RequestConfig requestConfig);

    IRequestReceipt post(String url, Headers headers, HttpParams param, IRequestResponse response);

    IRequestReceipt post(String url, HttpParams param, IRequestResponse response);

    IRequestReceipt post(String url, HttpParams param, IRequestResponse response, boolean onMainThread);

    IRequestReceipt post(String url, Headers headers, HttpParams param, IRequestResponse response, boolean onMainThread);
    
    IRequestReceipt get(String url, HttpParams param,IRequestResponse response );

    IRequestReceipt get(String url, HttpParams param,IRequestResponse response, boolean onMainThread );

    IRequestReceipt get(String url,Headers headers, HttpParams param,IRequestResponse response );
    
}
