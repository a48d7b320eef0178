/*
 * Verbose logging passed straight through to Android's Log.v.
 */
package com.xm.shop.common.util.log;

import android.util.Log;

public class KLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
