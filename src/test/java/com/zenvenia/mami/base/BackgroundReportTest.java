/*
 * Checks which activity reports BaseActivity sends by reading what arrived in the backend's Store.
 * Screen is the smallest concrete BaseActivity, StandInRule signs in, and reports() polls
 * Store.ACTIVITY until enough reports have arrived, then lists their actType values in arrival
 * order.
 */
package com.zenvenia.mami.base;

import static org.junit.Assert.assertEquals;

import com.zenvenia.mami.StandInRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/** BaseActivity's reports to the server when the app goes to the background and comes back (12892). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReportTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * onResponse is left empty because the tests look only at what reached the server, not at how
     * the app handles replies.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onResponse(int msgArg1, int msgArg2, Object msgObj) {
        }
    }

    /** The actType of each report the server got, once it has got count of them. */
    private List<String> reports(int count) throws InterruptedException {
        // waitFor guarantees only at least count reports, and any extra ones are returned too. The
        // equality assertions therefore also catch surplus reports.
        StandInRule.waitFor(() -> Store.ACTIVITY.size() >= count);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < Store.ACTIVITY.size(); i++) {
            types.add(Store.text(Store.ACTIVITY.get(i), "actType"));
        }
        return types;
    }

    @Test
    public void leavingTheAppAndComingBackAreReported() throws Exception {
        backend.signIn(RuntimeEnvironment.getApplication());
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();

        // Stopping the only started screen counts as leaving the app and produces one unActive
        // report.
        screen.pause().stop();
        assertEquals(List.of("unActive"), reports(1));

        screen.restart().resume();   // restart() runs onRestart and onStart
        assertEquals(List.of("unActive", "active"), reports(2));
    }

    @Test
    public void goingFromOneScreenToAnotherIsNoTripToTheBackground() throws Exception {
        backend.signIn(RuntimeEnvironment.getApplication());
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        // Both screens are set up before either stops, as when one screen opens another.
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();

        first.pause().stop();
        second.pause().stop();

        // Two stops are expected to yield exactly one unActive report in total.
        assertEquals(List.of("unActive"), reports(1));
    }
}
