/*
 * Converts dp to px with the system display density, rounding half away from zero; e.g. 3 dp at
 * density 2.5 is 7.5, which becomes 8.
 */
package com.lorvavo.componentlibrary.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }
}
