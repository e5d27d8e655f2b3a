/*
 * Reads display sizes in pixels from the default display of the window service. getMetrics chooses
 * between the real full-screen metrics and the usable ones without system decorations, and
 * getVirtualBarHeigh subtracts the two.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context, false).heightPixels;
    }

    /**
     * 系统为导航栏定义的高度，没有时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 虚拟按键栏占去的高度：屏幕实际高度减去可用高度
     */
    public static int getVirtualBarHeigh(Context context) {
        // A real height of 2340 and a usable height of 2200 give 140; equal heights give 0.
        return getMetrics(context, true).heightPixels - getMetrics(context, false).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (real) {
            // getRealMetrics includes the areas taken by system bars.
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }
}
