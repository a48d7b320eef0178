/*
 * Handle for a started request, used to cancel it or query state.
 */
package com.xm.shop.network.base;

public interface IRequestReceipt
{

    void cancel();

    boolean isExecuted();

    boolean isCanceled();
}
