/*
 * Drives EntranceActivity through its delay using Robolectric's paused main looper, and reads the
 * intent it starts next. nextAfterSplash() checks that nothing starts before the delay, advances
 * 1500 ms, checks that the splash is finishing, and returns that intent. The two tests differ only
 * in the last version stored beforehand.
 */
package com.zenvenia.mami.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash: after 1.5 s the guide on a new versionCode (manifest: 1), else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextAfterSplash() {
        ActivityController<EntranceActivity> splash = Robolectric.buildActivity(EntranceActivity.class).setup();
        // Nothing is started before the clock moves, so the switch is driven by the delayed post
        // alone.
        assertNull(shadowOf(app).getNextStartedActivity());
        // idleFor runs only the tasks due within 1500 ms. A longer splash delay would leave the
        // returned intent null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aFirstRunOfThisVersionClearsTheCacheAndOpensTheGuide() {
        // A value cached beforehand shows whether the first run clears the cache.
        DataCache.saveLastData(app, "cached", "key");

        Intent next = nextAfterSplash();

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The first run stores the manifest's versionCode 1 as the last version.
        assertEquals(1, LocalDataPersistence.getLastVersion(app));
        assertNull(DataCache.loadLastData(app, "key"));
    }

    @Test
    public void aLaterRunGoesStraightToTheMainScreen() {
        // A stored last version equal to versionCode 1 is what makes this a later run.
        LocalDataPersistence.setLastVersion(app, 1);

        Intent next = nextAfterSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
