/*
 * Unchecked exception for parsed response data that is missing; NMJsonCallBack.checkResponse
 * throws it when the parsed object is null.
 */
package com.xm.shop.common.http.back;

public class NMDataParseException extends RuntimeException {

    public NMDataParseException() {
        super();
    }

    public NMDataParseException(String detailMessage) {
        super(detailMessage);
    }

    public NMDataParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NMDataParseException(Throwable throwable) {
        super(throwable);
    }
}
