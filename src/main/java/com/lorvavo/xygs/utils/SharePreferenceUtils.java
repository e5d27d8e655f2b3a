/*
 * Reads and writes int settings in one private SharedPreferences file, opened through
 * BaseApplication's context so callers need no Context of their own.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvavo.commonui.customer.BaseApplication;

/**
 * App-wide settings kept in one SharedPreferences file.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "xygs_setting";

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        // apply() writes to disk in the background, but getInt sees the new value at once.
        getPreferences().edit().putInt(key, value).apply();
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
