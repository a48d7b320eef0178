/*
 * Shows a toast with the caller's context and duration, e.g. Toast.LENGTH_SHORT.
 */
package com.xm.shop.common.view;

import android.content.Context;
import android.widget.Toast;

public class Hint {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
