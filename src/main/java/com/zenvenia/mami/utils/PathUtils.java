/*
 * Gives the absolute paths of the app's external and internal cache folders.
 */
package com.zenvenia.mami.utils;

import android.content.Context;

import com.zenvenia.mami.MamiApplication;

import java.io.File;

/**
 * The app's cache folders.
 */
public class PathUtils {

    /**
     * The external cache folder (where the image loader keeps its files), or "" when there is none.
     */
    public static String getCachePath() {
        // getExternalCacheDir is null when shared storage is not available, so callers must handle
        // the empty string.
        File dir = MamiApplication.getApplication().getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The internal cache folder.
     */
    public static String getInternalCachePath(Context context) {
        // Unlike getCachePath, this needs the caller's Context instead of reaching the application
        // object itself.
        return context.getCacheDir().getAbsolutePath();
    }
}
