/*
 * Drives SearchActivity and its SearchResultFragment against the backend's products. Tests open
 * the activity directly or reach it from MainActivity. They trigger a search by keyword, history
 * row, caller-supplied product type or onStartSearch, then poll found(). found() reads the product
 * list straight from the result grid's adapter. waitFor advances the main Looper 10 ms per round
 * so replies posted to it are delivered while it polls.
 */
package com.zenvenia.mami.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.config.SettingConfig;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.search.fragment.SearchResultFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: history, keyword, filters and paging against the stand-in's products. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static SearchResultFragment results(SearchActivity search) {
        // The result fragment is found by its tag string. Without a fragment under that tag,
        // results() returns null and found() always answers null.
        Fragment f = search.getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
        return (SearchResultFragment) f;
    }

    private static List<ProductModel> found(SearchActivity search) {
        SearchResultFragment f = results(search);
        // Answering null instead of an empty list lets the waits tell a screen not built yet from
        // a screen with no matches.
        if (f == null || f.getView() == null) {
            return null;
        }
        RecyclerView grid = (RecyclerView) f.getView().findViewById(R.id.search_recyclerView);
        return ((SearchResultFragment.SearchPageAdapter) grid.getAdapter()).getProductDatas();
    }

    @Test
    public void aKeywordSearchFromTheHomeBarFilteredByCityListsTheMatches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity may queue its own activity starts during setup. Draining the queue makes
        // the next getNextStartedActivity return the search tap's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        Thread.sleep(320); // BaseUIOption refuses a tap within 300 ms of the last one
        main.findViewById(R.id.search_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = open(next);

        EditText box = (EditText) search.findViewById(R.id.edt_search_unity);
        box.setText("baby");
        // onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found(search) != null && !found(search).isEmpty());
        int all = found(search).size();
        for (ProductModel p : found(search)) {
            assertTrue(p.getProductName().startsWith("Baby"));
        }

        // the area filter lists the cities of the current province (厦门市 by default)
        waitFor(() -> {
            results(search).getView().findViewById(R.id.search_by_area).performClick();
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        });
        ListView cities = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_first_lev);
        // The city row is found by its label instead of being assumed at a fixed position.
        int xiamen = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            if ("厦门市".contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_search_condition)).getText())) {
                xiamen = i;
            }
        }
        cities.performItemClick(null, xiamen, xiamen);

        // The filter must first shrink the list below the unfiltered count. Then exactly two Baby
        // products remain, all with city code 350200.
        waitFor(() -> found(search).size() < all);
        assertEquals(2, found(search).size());
        for (ProductModel p : found(search)) {
            assertTrue(p.getProductName().startsWith("Baby"));
            assertEquals("350200", p.getAddress().getCityCode());
        }
    }

    @Test
    public void aProductTypeFromTheCallerFiltersTheResults() throws Exception {
        Intent intent = new Intent(app, SearchActivity.class);
        // The caller passes the all_new label as the product type. Four products are expected,
        // each carrying that same value in getSomeNew.
        intent.putExtra(SearchActivity.EXTRA_SEARCH_PRODUCT_TYPE, app.getString(R.string.all_new));
        SearchActivity search = open(intent);

        waitFor(() -> found(search) != null && !found(search).isEmpty());
        assertEquals(4, found(search).size());
        for (ProductModel p : found(search)) {
            assertEquals(app.getString(R.string.all_new), p.getSomeNew());
        }
    }

    @Test
    public void hotWordsShowAndTheLastHistoryRowsCanBeTapped() throws Exception {
        // Setting the history before opening means the page reads these three entries when it
        // starts.
        SettingConfig.setSearchUnityHistory("[\"crib\",\"mat\",\"shoes\"]");
        SearchActivity search = open(new Intent(app, SearchActivity.class));
        ListView history = (ListView) search.findViewById(R.id.search_unity_history_and_hot);
        // the hot words (12925) fill the header's tags
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.flow_layout);
        waitFor(() -> hot.getChildCount() == 4);

        // header, then crib, mat, shoes
        history.performItemClick(null, history.getHeaderViewsCount() + 2, 0);

        // Tapping the shoes row searches that word and yields a single product.
        waitFor(() -> found(search) != null && found(search).size() == 1);
        assertEquals("Toddler shoes", found(search).get(0).getProductName());
    }

    @Test
    public void aLocationOutsideTheCityListLeavesTheLoaderThreadAlive() throws Exception {
        // A saved location that matches no city in the list is the condition under test.
        LocalDataPersistence.saveLocation(app, "Atlantis");
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception escaping a background thread is collected here instead of reaching the
        // default handler. The previous handler is restored in finally, so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            SearchActivity search = open(new Intent(app, SearchActivity.class));
            search.onStartSearch("stroller");
            waitFor(() -> found(search) != null && found(search).size() == 1);

            // The fragment's private thread field is read by reflection and joined for up to 5 s,
            // so the loader has ended before the check. The extra 100 ms idle delivers whatever it
            // posted to the main Looper.
            Field loader = SearchResultFragment.class.getDeclaredField("thread");
            loader.setAccessible(true);
            ((Thread) loader.get(results(search))).join(5000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The list's toString is the failure message, so a failing run shows the exceptions that
        // escaped.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    /** waitFor that moves the main Looper's clock on 10 ms each round. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StandInRule.waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }
}
