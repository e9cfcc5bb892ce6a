/*
 * Installs the CustomActivityOnCrash crash handler, using the given activity as its context.
 */
package com.zenvenia.mami.utils;

import android.app.Activity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

public class CrashActivityUtils
{

    public static void initCrashActivity(Activity activity)
    {
        CustomActivityOnCrash.install(activity);
    }

}
