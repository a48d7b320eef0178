/*
 * Callbacks a request delivers: success or failure with code, headers and raw body bytes, plus
 * completion and cancel.
 */
package com.xm.shop.network.base;

import com.xm.shop.network.base.header.Headers;

public interface IRequestResponse {

    void onSuccess(int code, Headers responseHeaders, byte[] binaryData);

    void onFailure(int code, Headers responseHeaders, byte[] binaryData, Throwable error);

    void onComplete();

    void onCancel();

}
