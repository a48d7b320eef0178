/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.xm.shop.common.util;

import android.widget.Toast;

import com.xm.shop.common.BaseApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
