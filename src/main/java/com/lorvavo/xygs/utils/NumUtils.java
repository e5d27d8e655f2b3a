package com.lorvavo.xygs.utils;

import java.text.DecimalFormat;

/**
 * description： 数字字符串转换
 */

public class NumUtils {

    /**
     * 保留两位小数
     * @param d
     * @return
     */
    public static String getScale2String(double d){
        // The pattern always keeps two decimals and at least one integer digit, with no grouping
        // separator. For example, 0 gives "￥0.00" and 1234.5 gives "￥1234.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        // This is the fullwidth yen sign, used as the currency prefix.
        return "\uffe5" + df.format(d);
    }
}
