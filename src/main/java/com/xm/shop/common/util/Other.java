package com.xm.shop.common.util;

import android.content.Context;

import com.xm.shop.network.utils.NetWorkUtils;

public class Other {

    /**
     * True when a network is available.
     */
    public boolean getNetType(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
