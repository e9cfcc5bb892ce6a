/*
 * Checks under Robolectric that the default-location string resource matches at least one city
 * loaded by CityUtil.loadPlace, walking every province's city list.
 */
package com.zenvenia.mami.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvenia.mami.R;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default city of the home and search screens is a city of the CityCode_CN asset. */
@RunWith(RobolectricTestRunner.class)
public class DefaultCityTest {

    @Test
    public void theDefaultCityIsFoundAmongTheAssetsCities() {
        Application app = RuntimeEnvironment.getApplication();
        String location = app.getString(R.string.XIA_MEN_CITY);

        boolean found = false;
        // SearchResultFragment's rule: a city whose name contains the stored location.
        for (Place.Province p : CityUtil.loadPlace(app)) {
            for (Place.City city : p.cityArrayList) {
                // Accumulates with OR over all cities, so one match anywhere is enough; a city
                // name must contain both resource strings, the stored location and the shorter
                // city name.
                found |= city.name.contains(location) && city.name.contains(app.getString(R.string.XIA_MEN));
            }
        }
        assertTrue(found);
    }
}
