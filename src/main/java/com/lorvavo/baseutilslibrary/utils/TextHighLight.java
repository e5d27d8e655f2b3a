/*
 * Colours every occurrence of each keyword by searching a lowercased copy of the text and placing
 * the spans at the indices found.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public class TextHighLight {

    /**
     * 把 text 中出现的每个关键字（不分大小写）标成 color 色
     */
    public static SpannableString matcherSearchContent(String text, String[] keywords, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Null or empty text, or a null keyword array, comes back with no colour.
        if (TextUtils.isEmpty(text) || keywords == null) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            String lowerKey = keyword.toLowerCase(Locale.ROOT);
            int start = lowerText.indexOf(lowerKey);
            while (start >= 0) {
                int end = start + lowerKey.length();
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of each match, so matches of one keyword don't
                // overlap: "aa" in "aaaa" colours 0–2 and 2–4.
                start = lowerText.indexOf(lowerKey, end);
            }
        }
        return spannable;
    }
}
