/*
 * Starts MainActivity as a guest, clears the activities that the home tab started by itself, then
 * clicks the fourth tab. The login screen must be the next activity started, and the tab host must
 * stay on the home tab.
 */
package com.zenvenia.mami;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvenia.mami.login.LoginReduxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs: the ones after home need a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void aLockedTabAsksAGuestToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Emptying the queue means the next getNextStartedActivity sees only what the click
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the home tab started on its own
        }

        // Index 3 is a tab after home, which needs a logged-in user.
        main.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginReduxActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, main.mTabHost.getCurrentTab());
    }
}
