/*
 * Reads the platform's system bar heights through dimension resource names, so the sizes come from
 * the running Android build.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system bars, from the platform's dimensions.
 */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier gives 0 when the android package has no dimen of that name, and the method
        // then returns 0 instead of asking for resource 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
