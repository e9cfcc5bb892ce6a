/*
 * Orders city beans by their pinyin string, but only by its first letter, ignoring case. For two
 * Strings the first characters are uppercased and compared. A null argument, mixed types, empty
 * strings or a null pinyin value all compare as equal. Two static helpers test whether a char is a
 * Chinese character or an ASCII letter.
 */
package com.zenvenia.mami.widget.indexableListView;

import android.annotation.SuppressLint;

import com.zenvenia.mami.dataimpl.beans.CityInfoBean;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class CityNamePinyinSort implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        if (null == lhs || null == rhs) {
            return 0;
        }
        if (lhs instanceof CityInfoBean && rhs instanceof CityInfoBean) {
            String str1 = ((CityInfoBean) lhs).getPy();
            String str2 = ((CityInfoBean) rhs).getPy();
            // Calls this same method with two Strings, so it reaches the string branch: "beijing"
            // and "Baoding" both give "B" and compare equal.
            return compare(str1, str2);
        } else if (lhs instanceof String && rhs instanceof String) {
            String str1 = String.valueOf(lhs);
            String str2 = String.valueOf(rhs);
            if (str1.length() > 0 && str2.length() > 0) {
                String s1 = String.valueOf(str1.charAt(0)).toUpperCase();
                String s2 = String.valueOf(str2.charAt(0)).toUpperCase();
                return s1.compareTo(s2) > 0 ? 1 : (s1.equals(s2) ? 0 : -1);
            }
        }
        return 0;
    }

    public static boolean isChinese(char _char) {
        int type = (int) _char;
        // True for chars from 0x4E00 upward within the checked range.
        if (type >= 0x4E00 && type <= 0x29FA5) {
            return true;
        }
        return false;
    }

    /**
     * True only for ASCII letters A to Z and a to z.
     */
    public static boolean isApha(char _char) {
        if (_char <= 'Z' && _char >= 'A') {
            return true;
        }
        if (_char <= 'z' && _char >= 'a') {
            return true;
        }
        return false;
    }
}
