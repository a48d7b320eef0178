package com.xm.shop.common.manager;

import android.app.Activity;

import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.util.OtherStatic;

/**
 * Maps a response code to a user-facing action on the given activity.
 */
public class ComInterceptManager {
    /**
     * Nothing is shown when the activity is null, finishing or destroyed. Code 1111 is
     * skipped outright, and only 5001 has an action.
     */
    public static void sendIntercept(Activity activity, int msgCode, int resultCode, String msg, String json) {
        if (activity != null && !OtherStatic.isDestroy(activity)) {
            if (msgCode != 1111) {
                switch (msgCode) {
                    case 5001: //提示升级
                        // The server message is shown as the body, with a fixed title and button
                        // text.
                        showUpGrade(activity, "提示", msg, "立即更新");
                        break;
                }
            }
        }
    }

    private static void showUpGrade(Activity activity, String title, String msg, String btnName) {
        if (activity != null) {
            MyDialog.popupForbidden(activity, title, msg, btnName);
        }
    }
}
