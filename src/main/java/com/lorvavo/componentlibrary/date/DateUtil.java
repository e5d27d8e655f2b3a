/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA, turning null input into an
 * empty string or into null instead of an exception.
 */
package com.lorvavo.componentlibrary.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * date 为 null 时返回空串
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and cannot
        // be shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析不了时返回 null
     */
    public static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
