/*
 * Each method checks allows for its own level before it calls android.util.Log, so one setting in
 * the base class silences or lets through all of them; String.valueOf logs a null message as
 * "null".
 */
package com.zenvenia.mami.utils;

import android.util.Log;

/**
 * The app's log helper over android.util.Log. The one-argument forms (and the tag and level
 * settings) come from {@link com.android.support.httptool.Debug}; the forms with a tag or a
 * Throwable are added here and follow the same level.
 */
public class Debug extends com.android.support.httptool.Debug {

    /**
     * Compares the base class's current level with the message's level through isSameOrLessThan;
     * every overload here routes through this one check.
     */
    private static boolean allows(DebugLevel level) {
        return getDebugLevel().isSameOrLessThan(level);
    }

    public static void d(String tag, String msg) {
        if (allows(DebugLevel.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (allows(DebugLevel.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (allows(DebugLevel.WARNING)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(Throwable tr) {
        if (allows(DebugLevel.WARNING)) {
            Log.w(getTag(), tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (allows(DebugLevel.WARNING)) {
            Log.w(tag, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (allows(DebugLevel.ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable tr) {
        if (allows(DebugLevel.ERROR)) {
            // The Throwable's own text becomes the message and its stack trace follows, under the
            // base class's tag.
            Log.e(getTag(), String.valueOf(tr), tr);
        }
    }
}
