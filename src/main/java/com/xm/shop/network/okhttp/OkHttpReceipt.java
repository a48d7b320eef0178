/*
 * Receipt over an OkHttp Call, held through a weak reference so the receipt does not keep the call
 * reachable.
 */
package com.xm.shop.network.okhttp;

import com.xm.shop.network.base.IRequestReceipt;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class OkHttpReceipt implements IRequestReceipt
{
    
    private WeakReference<Call> callWeakReference;
    
    public OkHttpReceipt(Call call)
    {
        this.callWeakReference = new WeakReference<Call>(call);
    }
    
    @Override
    public void cancel()
    {
        // Once the Call is collected, cancel does nothing and both status queries report false.
        Call call = this.callWeakReference.get();
        if (call != null)
        {
            call.cancel();
        }
    }
    
    @Override
    public boolean isExecuted()
    {
        Call call = this.callWeakReference.get();
        if (call != null)
        {
            return call.isExecuted();
        }
        return false;
    }
    
    @Override
    public boolean isCanceled()
    {
        Call call = this.callWeakReference.get();
        if (call != null)
        {
            return call.isCanceled();
        }
        return false;
    }
    
}
