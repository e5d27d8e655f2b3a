/*
 * Builds an initials string through pinyin4j. The format is set to lowercase and toneless output,
 * so the first character of each reading is a plain letter.
 */
package com.lorvavo.baseutilslibrary.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 每个汉字取拼音首字母（小写，多音字取第一个读音），字母和数字原样保留，其余字符略去。
     * 例如 "北京" 得 "bj"。
     */
    public static String getPinyinFirstLetter(String chinese) {
        // Null gives an empty string; leading and trailing spaces are trimmed before scanning.
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.trim().toCharArray()) {
            // ASCII letters and digits are copied in their own case, so "A北京" gives "Abj";
            // non-ASCII letters and digits go to pinyin4j.
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
                continue;
            }
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // pinyin4j returns null for characters with no reading, such as punctuation, and
                // those are dropped.
                if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                    sb.append(pinyins[0].charAt(0));
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
