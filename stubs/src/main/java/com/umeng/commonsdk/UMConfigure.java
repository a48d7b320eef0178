// Stand-in for Umeng's analytics configuration (an analytics service that can't be had here): it does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }

    public static void setLogEnabled(boolean enable) {
    }
}
