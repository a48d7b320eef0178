/*
 * Converts dp to pixels with the system display density, rounding to nearest.
 */
package com.xm.shop.common.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
