/*
 * Converts dp to pixels and reads the screen size from a context's display metrics.
 */
package com.xm.shop.common.util;

import android.content.Context;

public class UnitUtil {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 5dp at density 1.5 gives 7.5, then
        // 8.0, then 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeith(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
