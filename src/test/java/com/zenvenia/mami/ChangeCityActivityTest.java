/*
 * Opens the city picker as if from the home tab and clicks the first city of the first group. A
 * bus subscriber records the city names posted, and the test checks that one event names the
 * clicked city, that the same name is stored as the last location, and that the screen closes.
 */
package com.zenvenia.mami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.CityChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** City choice from the home tab: the CityCode_CN list in pinyin groups; a pick saves the city and tells the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    /**
     * greenrobot EventBus finds handlers by the public method name onEvent, so both must stay as
     * written.
     */
    public static class HomeTab {
        final List<String> cities = new ArrayList<>();

        public void onEvent(CityChangedEvent event) {
            cities.add(event.getCityName());
        }
    }

    @Test
    public void aPickFromTheHomeTabSavesTheCityAndPostsCityChangedEvent() throws Exception {
        HomeTab home = new HomeTab();
        // Registered before the screen starts so no event is missed.
        EventBus.getDefault().register(home);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class)
                .putExtra(ChangeCityActivity.EXTRA_FROM, ChangeCityActivity.EXTRA_FROM_MAIN);
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.indexableExpandListView);
        // The list's adapter may arrive later; after it does, idling lets the list build its rows.
        StandInRule.waitFor(() -> list.getExpandableListAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The group is expanded so its first child has a flat position to click.
        list.expandGroup(0);
        String city = ((CityInfoBean) list.getExpandableListAdapter().getChild(0, 0)).getName();

        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

        // Unregistered before the asserts, so a failing assert leaves nothing registered on the
        // shared default bus.
        EventBus.getDefault().unregister(home);
        assertEquals(1, home.cities.size());
        assertEquals(city, home.cities.get(0));
        assertEquals(city, LocalDataPersistence.getLastLocation(RuntimeEnvironment.getApplication()));
        assertTrue(activity.isFinishing());
    }
}
