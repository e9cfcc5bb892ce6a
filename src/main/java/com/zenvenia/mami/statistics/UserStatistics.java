/*
 * Tracks the day on which the user was last seen active, stored as a "yyyy-MM-dd" string through
 * `LocalDataPersistence`. `saveUserActiveTime` writes today's date in that pattern, and
 * `activityAlert` reports whether the stored day differs from today. The two methods depend on
 * sharing the same date pattern. `userActive` reports whether a login is stored.
 */
package com.zenvenia.mami.statistics;

import android.content.Context;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.LocalDataPersistence;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserStatistics {
    public static boolean activityAlert(final Context context) {
        final String lastTime = LocalDataPersistence.getLastUserActiveTime(context);
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sToday = sdf.format(today).trim();

        // A day that was never saved (null) gives false, so only a stored day that differs from
        // today's formatted date gives true; both sides are trimmed before comparing.
        if (lastTime != null && !sToday.equals(lastTime.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean userActive(final Context context) {
        // The context argument is ignored; the application context is used for the lookup.
        Context application = MamiApplication.getApplication();
        return LocalDataPersistence.hasUserLogin(application);
    }

    public static void saveUserActiveTime(final Context context) {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sToday = sdf.format(today).trim();
        LocalDataPersistence.saveUpUserActiveTime(context, sToday);
    }
}
