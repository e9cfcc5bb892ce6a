/*
 * A Robolectric shadow whose single static method tells the framework that no intent is an
 * SDK-sandbox activity.
 */
package com.zenvenia.mami;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host fix (registered in robolectric.properties): on SDK 35, ActivityThread.startActivityNow
 * (used by LocalActivityManager, which GuideActivity embeds StateSelectActivity with) asks this class
 * whether the intent is an SDK-sandbox activity, through a system context and a package-manager call
 * that Robolectric's ActivityThread doesn't have. No app activity is one: answer false.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Answering false for every intent keeps startActivityNow on its ordinary path, away from
        // the system context and package-manager call.
        return false;
    }
}
