/*
 * Formats amounts to two decimals; the String form also prefixes ￥, so "3.5" gives "￥3.50".
 */
package com.lorvavo.baseutilslibrary.utils;

public class NumberUtil {

    public static String money(String money){
        // Null or non-numeric text throws here.
        double number = Double.valueOf(money);
        return "￥" + String.format("%.2f", number);
    }

    public static String money(float money){
        return String.format("%.2f", money);
    }
}
