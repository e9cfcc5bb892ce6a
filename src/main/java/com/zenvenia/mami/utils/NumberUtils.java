/*
 * Formats numbers as text: floats with exactly two decimals and a dot separator, and ints as plain
 * decimal digits.
 */
package com.zenvenia.mami.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for prices and counts.
 */
public class NumberUtils {

    /**
     * Two decimals with a dot, for example 12.5f gives "12.50".
     */
    public static String formatFloat2Dots(float value) {
        // Locale.US symbols keep the dot on devices whose locale uses a comma. DecimalFormat
        // rounds half-even, so 1.125f gives "1.12".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String format2String(int value) {
        return String.valueOf(value);
    }
}
