package com.xm.shop.common.util;

import android.os.Environment;

public class SdCardUtil {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean avaiableMedia() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
