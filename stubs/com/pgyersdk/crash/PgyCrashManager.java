/*
 * Stand-in for com.pgyersdk.crash.PgyCrashManager (the Pgyer crash-reporting SDK, not served by
 * the registry). No crash reports are sent: register does nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context, String appId) {
    }
}
