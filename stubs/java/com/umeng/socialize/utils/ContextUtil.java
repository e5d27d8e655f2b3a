// Stand-in for the Umeng share SDK (not served by any registry): the app context the SDK was given
// (by UMConfigure.init or UMShareAPI.get) and its package name.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
