/*
 * Base callback with empty success, failure and cancel handlers so subclasses override only what
 * they need; onComplete has no body here, so concrete subclasses must supply it.
 */
package com.xm.shop.network.base.callback;

import com.xm.shop.network.base.IRequestResponse;
import com.xm.shop.network.base.header.Headers;

public abstract class RequestCallback implements IRequestResponse
{
    
    public void onSuccess(int code, Headers ResponseHeaders, byte[] binaryData)
    {
    }
    
    public void onFailure(int code, Headers ResponseHeaders, byte[] binaryData,
            Throwable error)
    {
    }
    
    public void onCancel()
    {
    }
    
}
