/*
 * Returns the first character of the given string, or null when the string is null or empty.
 */
package com.lorvavo.componentlibrary.sliderbar;

import android.text.TextUtils;

public class Util {
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return null;
        } else {
            return pinyin.substring(0, 1);
        }
    }
}
