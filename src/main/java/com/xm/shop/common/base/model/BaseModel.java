/*
 * Base of the models: holds the Context that subclasses work with.
 */
package com.xm.shop.common.base.model;

import android.content.Context;

public class BaseModel {

    protected Context mContext;

    public BaseModel(Context context) {
        this.mContext = context;
    }
}
