/*
 * Returns the system wall-clock time in milliseconds since the epoch.
 */
package com.netease.nim.uikit.common.util.sys;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
