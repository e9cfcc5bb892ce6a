package com.android.support.httptool;

import android.util.Log;

/**
 * The class contains information for debugging.
 * <p/>
 * <p/>
 * Set the appropriate debug level to the debug tool.
 * </p>
 * <p/>
 * The 'e', 'i', 'd', 'w', 'v' function should be used for debugging.
 * </p>
 * The logs can be managed by logging level.
 */

public class Debug {
    private static String mTag = "LibSNS";
    private static DebugLevel mDebugLevel = DebugLevel.VERBOSE;

    public enum DebugLevel implements Comparable<DebugLevel> {
        /**
         * Order matters because filtering compares declaration positions. A later level lets every
         * earlier one through, so reordering changes what is logged.
         */
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;
        public static DebugLevel ALL = VERBOSE;

        public boolean isSameOrLessThan(DebugLevel debugLevel) {
            // True when this level is declared at or after the given one. For example, with INFO
            // set, ERROR, WARNING and INFO pass, while DEBUG and VERBOSE are dropped. NONE is
            // first, so it drops everything.
            return compareTo(debugLevel) >= 0;
        }
    }

    /**
     * get Tag
     *
     * @return Tag
     */
    public static String getTag() {
        return mTag;
    }

    /**
     * Set Tag
     *
     * @param tag String
     */
    public static void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Get Debug level
     */
    public static DebugLevel getDebugLevel() {
        return mDebugLevel;
    }

    /**
     * Set the debug level.
     */
    public static void setDebugLevel(DebugLevel debugLevel) {
        // Rejected here because every filter call dereferences the stored level.
        if (debugLevel == null) {
            throw new IllegalArgumentException("debugLevel must not be null!");
        }
        mDebugLevel = debugLevel;
    }

    public static void log(DebugLevel level, String msg) {
        // NONE has no case and logs nothing. A null level throws NullPointerException at the
        // switch.
        switch (level) {
            case ERROR:
                e(msg);
                break;
            case WARNING:
                w(msg);
                break;
            case INFO:
                i(msg);
                break;
            case DEBUG:
                d(msg);
                break;
            case VERBOSE:
                v(msg);
                break;
        }
    }

    public static void v(String msg) {
        if (mDebugLevel.isSameOrLessThan(DebugLevel.VERBOSE)) {
            Log.v(mTag, msg);
        }
    }

    public static void d(String msg) {
        if (mDebugLevel.isSameOrLessThan(DebugLevel.DEBUG)) {
            Log.d(mTag, msg);
        }
    }

    public static void i(String msg) {
        if (mDebugLevel.isSameOrLessThan(DebugLevel.INFO)) {
            Log.i(mTag, msg);
        }
    }

    public static void w(String msg) {
        if (mDebugLevel.isSameOrLessThan(DebugLevel.WARNING)) {
            Log.w(mTag, msg);
        }
    }

    public static void e(String msg) {
        if (mDebugLevel.isSameOrLessThan(DebugLevel.ERROR)) {
            Log.e(mTag, msg);
        }
    }
}
