/*
 * Wraps a bitmap in a BitmapDrawable, taking its density from the system Resources rather than
 * from an app context.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    public static Drawable BitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
