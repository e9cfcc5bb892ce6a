/*
 * Turns Chinese text into pinyin one char at a time through pinyin4j, as full syllables or as
 * first letters, and tests text for Chinese characters; both converters share convert with one
 * lower-case, toneless format.
 */
package com.zenvenia.mami.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Pattern;

/**
 * Pinyin of Chinese names (pinyin4j), for letter indexes and search.
 */
public class LetterUtils {

    private static final Pattern HANZI = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when the text holds at least one Chinese character, as ChangeCityActivity.isHanzi.
     */
    public static boolean isHanzi(String str) {
        // find() needs only one char in U+4E00 to U+9FA5 anywhere in the text; a null text throws.
        return HANZI.matcher(str).find();
    }

    /**
     * First letter of each character's pinyin, lower case: "张三" gives "zs". Other characters stay
     * as they are.
     */
    public static String converterToFirstSpell(String chines) {
        return convert(chines, true);
    }

    /**
     * Full pinyin without tones, lower case: "张三" gives "zhangsan". Other characters stay as
     * they are.
     */
    public static String converterToSpell(String chines) {
        return convert(chines, false);
    }

    private static String convert(String text, boolean firstLetterOnly) {
        // The format is built anew on each call, so calls share no state.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            // Chars up to 128 are not looked up; pinyin4j returns null for chars it has no reading
            // for, and those chars are copied unchanged.
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    Debug.w("LetterUtils", e);
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                // A char with several readings takes the first one the library lists.
                sb.append(firstLetterOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
