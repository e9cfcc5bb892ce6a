/*
 * Tracks the app's screens in one process-wide instance: screens register with pushActivity and
 * popActivity, and popAllActivityExceptOne finishes all the others. The first pushActivity also
 * registers the application's lifecycle callbacks, which keep the set of started screens that
 * isAppOnForeground reads. The active flag changes only when callers use setActive. A screen must
 * be pushed before its onStart for that start to be counted.
 */
package com.zenvenia.mami.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stack of the app's open screens and whether the app is in the foreground.
 * <p>
 * The app counts as active from its start. When the last started screen stops while the app is
 * active, isAppOnForeground reports it once, and the screen marks the app inactive; the next
 * resume then sees isFromBackground and marks it active again.
 */
public class ScreenManager {

    /**
     * Created lazily by getScreenManager; every other member works on this one instance.
     */
    private static ScreenManager instance;

    /**
     * Kept in push order without duplicates. It holds strong references, so a screen stays here
     * until popActivity or popAllActivityExceptOne removes it.
     */
    private final List<Activity> activityStack = new ArrayList<Activity>();
    /** Screens between onStart and onStop, seen through the application's lifecycle callbacks. */
    private final Set<Activity> startedActivities = new HashSet<Activity>();
    /**
     * The application whose callbacks are registered, compared by identity in watch so that
     * registration happens once per Application object.
     */
    private Application application;
    private boolean active = true;

    /**
     * synchronized makes the lazy creation happen once even when first calls run at the same time;
     * the other methods are not synchronized.
     */
    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // When called from onCreate, this registers the callbacks before the first screen starts.
        // A screen pushed after its own onStart is missing from the started set until it starts
        // again.
        watch(activity.getApplication());
        // Pushing the same screen twice leaves a single entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every screen on the stack that is not of the given class.
     */
    public void popAllActivityExceptOne(Class cls) {
        // Iterates over a copy so that entries can be removed from the stack inside the loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Compares exact classes, so subclasses of cls are finished too, and a null cls
            // finishes every screen.
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * True while the app is marked inactive, that is after it went to the background.
     */
    public boolean isFromBackground() {
        return !active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * True when the app is still marked active but none of its screens is started any more: the
     * stop being handled is taking the app to the background.
     */
    public boolean isAppOnForeground() {
        // Turns true only after onActivityStopped has removed the last started screen. It stays
        // true until setActive(false) is called or the next onActivityStarted runs.
        return active && startedActivities.isEmpty();
    }

    private void watch(Application app) {
        // A null application, or the one already watched, returns at once, so the callbacks are
        // never registered twice.
        if (app == null || app == application) {
            return;
        }
        // A new Application object means a new process: start again from an active app.
        application = app;
        // The screens and flags of a former Application object are dropped along with it.
        activityStack.clear();
        startedActivities.clear();
        active = true;
        // These callbacks are never unregistered; they last as long as the application.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities.remove(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy as well makes sure a screen destroyed without a stop
                // callback is never left counted.
                startedActivities.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
