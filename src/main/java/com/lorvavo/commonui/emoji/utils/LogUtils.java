/*
 * Sends error-level messages to Android's log under one fixed tag.
 */
package com.lorvavo.commonui.emoji.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "emoji";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
