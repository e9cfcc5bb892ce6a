/*
 * Reads stored strings from one app-private SharedPreferences file, chosen by name at
 * construction.
 */
package com.zenvenia.mami.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads string values of one named preferences file.
 */
public class UserSignSharedPreferencesUtil {

    private final SharedPreferences sp;

    public UserSignSharedPreferencesUtil(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when the key was never set.
     */
    public String getValue(String key) {
        // If the key holds a value of another type, getString throws ClassCastException.
        return sp.getString(key, null);
    }
}
