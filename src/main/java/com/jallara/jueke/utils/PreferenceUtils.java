/*
 * Stores and reads string and int values by key in one private SharedPreferences file. The
 * overload is chosen by the type of the default value or the stored value.
 */
package com.jallara.jueke.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户在各页面上的选择(城市、关键字、选择器下标)
 */
public class PreferenceUtils {
    private static final String NAME = "jueke_preference";

    /**
     * Each call looks the file up again by NAME; Android caches the instance, so the lookup is
     * cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * Reading a key that was written as a string through this int overload throws
     * ClassCastException.
     */
    public static int getPreference(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    public static void putPreference(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putPreference(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
