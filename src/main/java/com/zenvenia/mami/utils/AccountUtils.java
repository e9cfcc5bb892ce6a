/*
 * Holds small static text helpers with no shared state: null to empty text, zero-padded month and
 * day, a width-like length, and a mobile check handed on to DataFormatUtil.
 */
package com.zenvenia.mami.utils;

import java.util.Locale;

/**
 * Text helpers for account, address and date fields.
 */
public class AccountUtils {

    /**
     * The text, or "" for null.
     */
    public static String fillText(String text) {
        return text == null ? "" : text;
    }

    /**
     * Month and day with two digits each, joined by the separator: (3, 5, "-") gives "03-05".
     */
    public static String fillZero(int month, int day, String separator) {
        // Locale.US keeps ASCII digits whatever the device language; %02d only pads, so a value of
        // 100 or more keeps all its digits.
        return String.format(Locale.US, "%02d%s%02d", month, separator, day);
    }

    /**
     * Length where a Chinese (non-ASCII) character counts 2 and an ASCII character 1.
     */
    public static long calculateLength(String text) {
        long len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every char from 128 up counts 2, so "张a" gives 3; a null text throws
            // NullPointerException at length().
            len += text.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /**
     * A mainland mobile number, by the rule of DataFormatUtil.isMobileNumber.
     */
    public static boolean isMoblie(String phone) {
        return DataFormatUtil.isMobileNumber(phone);
    }
}
