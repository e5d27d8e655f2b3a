/*
 * Writes debug logs through android.util.Log while the constant isLogOpened is true; calls
 * serialize on the class lock.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.util.Log;

public class LogUtils {

    private static final boolean isLogOpened = true;

    public synchronized static void log(String TAG, String msg) {
        if (isLogOpened) {
            Log.d(TAG, msg);
        }
    }
}
