package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/**
 * Log lines of the IM screens.
 */
public class LogUtil {
    private static final String TAG_UI = "ui";

    public static void ui(String msg) {
        Log.i(TAG_UI, msg);
    }
}
