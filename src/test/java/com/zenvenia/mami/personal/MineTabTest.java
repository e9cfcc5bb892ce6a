/*
 * Drives the main screen's tab that hosts FragmentMine under Robolectric, against the backend
 * Store that StandInRule serves. It checks the profile and product list, the empty first page,
 * favourites and their paging, and logging out through settings. The @Before method signs the demo
 * user in and reads that user's userCode, so tests can seed or remove Store rows the user owns.
 * Rows are changed before mineTab() or before a click that makes the screen ask again, because the
 * screen shows only what its requests bring back. StandInRule.waitFor and idleFor let queued
 * replies reach the UI before any assertion runs.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.personal.FavoriteProductActivity;
import com.zenvenia.mami.fragment.personal.FragmentMine;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateReduxActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;

/** The Mine tab (FragmentMine) in the main screen, its favourites and the way to settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private String demoCode;
    /**
     * Set by mineTab() and needed afterwards to read the activities the tab starts and to hand
     * results back; it stays null until mineTab() runs.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        backend.signIn(app);
        // The userCode field of the demo user's Store row; product owners and favourites are
        // matched against it.
        demoCode = Store.text(Store.userByPhone(UserPaths.DEMO_PHONE), "userCode");
    }

    private View mineTab() {
        // setup() takes the activity through create, start and resume, so the tab host exists
        // before the tab is switched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 selects the tab whose fragment is looked up as FragmentMine two lines below.
        main.mTabHost.setCurrentTab(4);
        // Idling the main looper runs the pending fragment work, so the fragment has a view before
        // getView() is called.
        shadowOf(Looper.getMainLooper()).idle();
        return StandInRule.fragment(main, FragmentMine.class).getView();
    }

    private static String text(View root, int id) {
        // Returns null instead of throwing when the id is absent, so waitFor conditions can poll
        // before the view exists; any view that is found is cast to TextView.
        View v = root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void theTabShowsTheProfileAndTheUsersProducts() throws Exception {
        View mine = mineTab();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.homepage_recyclerView);
        // the demo user sells the seeded toddler shoes and sold a baby bouncer
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 3 && "Demo mum".equals(text(mine, R.id.my_user_name)));
        assertEquals("¥128.50", text(mine, R.id.my_available_account));
        assertEquals("5.0", text(mine, R.id.my_evaluation_rank));
        // findViewById returns the first match in tree order, so this checks that the first row
        // shows the bouncer; startsWith allows more text after the name.
        assertTrue(text(mine, R.id.homepage_content_info).startsWith("Baby bouncer"));
    }

    @Test
    public void anEmptyFirstPageOffersPublishingAndLeavesTheTabFree() throws Exception {
        // Removes every product the demo user owns, whatever its status, before the tab is built,
        // so the first page comes back empty.
        for (JsonObject p : Store.PRODUCTS.where(p -> demoCode.equals(Store.text(p, "user")))) {
            Store.PRODUCTS.remove(Store.text(p, "productCode"));
        }
        View mine = mineTab();
        // The layout may not exist yet, so the null check must come before visibility is read.
        StandInRule.waitFor(() -> mine.findViewById(R.id.layout_none_product) != null
                && mine.findViewById(R.id.layout_none_product).getVisibility() == View.VISIBLE);
        View none = mine.findViewById(R.id.layout_none_product);
        mine.findViewById(R.id.iv_none_product).performClick();
        // getNextStartedActivity pops the intent Robolectric recorded on the main activity when
        // the empty state's image was clicked.
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishOrUpdateReduxActivity.class.getName(), publish.getComponent().getClassName());

        // the tab's own request of the (still empty) first page must not leave the tab busy
        mine.findViewById(R.id.my_product_section).performClick();
        // idleFor lets the request started by the section click finish before the other section is
        // clicked.
        StandInRule.idleFor(1000);
        mine.findViewById(R.id.friends_product_section).performClick();
        // Only a toast equal to the http_busy_now string fails this; no toast or any other toast
        // passes.
        assertNotEquals(app.getString(R.string.http_busy_now), ShadowToast.getTextOfLatestToast());
        StandInRule.idleFor(1000);

        JsonObject p = new JsonObject();
        p.addProperty("productName", "Baby monitor");
        p.addProperty("user", demoCode);
        p.addProperty("productStatus", "1");
        // A listed product owned by the demo user, added under the productCode key field, so the
        // next request for the first page is no longer empty.
        Store.PRODUCTS.add("productCode", p);
        mine.findViewById(R.id.my_product_section).performClick();
        // The empty layout captured earlier must hide once the repeated request brings back the
        // new product.
        StandInRule.waitFor(() -> none.getVisibility() == View.GONE);
    }

    @Test
    public void favouritesListTheProductsTheUserLikes() throws Exception {
        JsonObject like = new JsonObject();
        like.addProperty("userCode", demoCode);
        like.addProperty("productCode", "2");
        // The favourite is seeded before the tab is built, linking the demo user to product code
        // 2.
        Store.FAVORITES.add("favoriteId", like);
        View mine = mineTab();
        // The favourites entry may not be inflated yet when mineTab() returns.
        StandInRule.waitFor(() -> mine.findViewById(R.id.my_favorite) != null);
        mine.findViewById(R.id.my_favorite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();

        // Built from the intent the tab started, so the activity gets whatever extras the tab put
        // in it.
        FavoriteProductActivity favourites = Robolectric.buildActivity(FavoriteProductActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.personal_recyclerView);
        // Both the one row and the activity's userModel field must be set before the row's text is
        // read.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 1 && userModelOf(favourites) != null);
        assertTrue(text(list, R.id.homepage_content_info).startsWith("Wooden crib"));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void favouritesBringTheirNextPageAtTheEndOfTheList() throws Exception {
        // Favourites every product whose productStatus is "1"; there must be more than ten of them
        // for a second page to exist.
        for (JsonObject p : Store.PRODUCTS.where(p -> "1".equals(Store.text(p, "productStatus")))) {
            JsonObject like = new JsonObject();
            like.addProperty("userCode", demoCode);
            like.addProperty("productCode", Store.text(p, "productCode"));
            Store.FAVORITES.add("favoriteId", like);
        }
        FavoriteProductActivity favourites = Robolectric.buildActivity(FavoriteProductActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.personal_recyclerView);
        // The first page holds ten rows, and the child check makes sure layout has run, so the
        // scroll below can reach the end.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Every outstanding reply settles first, so only the scroll can raise the count.
        StandInRule.waitForReplies();

        // Scrolling far past the end brings the last row into view, which makes the list ask for
        // the next page.
        list.scrollBy(0, 100000);
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() > 10);
    }

    /** The user info favourites asks for (12941) is kept (it used to be matched under 1061440 and dropped). */
    private static Object userModelOf(FavoriteProductActivity favourites) {
        // ReflectionHelpers reads the private field by name, so renaming userModel breaks this
        // helper at run time, not at compile time.
        return org.robolectric.util.ReflectionHelpers.getField(favourites, "userModel");
    }

    @Test
    public void loggingOutInSettingsEndsTheSessionAndGoesBackHome() throws Exception {
        // The token is read before logout, so the Store's SESSIONS map can be checked for it
        // afterwards.
        String serial = LocalDataPersistence.getUserToken(app);
        View mine = mineTab();
        mine.findViewById(R.id.mine_settings).performClick();
        ShadowActivity.IntentForResult settingsIntent = shadowOf(main).getNextStartedActivityForResult();
        // The request code is asserted because the result is later delivered back under this same
        // started intent.
        assertEquals(626, settingsIntent.requestCode);

        Activity settings = Robolectric.buildActivity(com.zenvenia.mami.personal.PersonalSetting.class,
                settingsIntent.intent).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // waitFor polls until finish() has been called; only then are the login state and the
        // result read.
        StandInRule.waitFor(settings::isFinishing);

        // Both the local login flag and the session held by the Store must be gone.
        assertFalse(LocalDataPersistence.hasUserLogin(app));
        assertFalse(Store.SESSIONS.containsKey(serial));
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("log_out", false));
        // Hands the settings result to main as Android would, with the same intent and result
        // code; main must then be back on tab 0.
        shadowOf(main).receiveResult(settingsIntent.intent, shadowOf(settings).getResultCode(), result);
        assertEquals(0, main.mTabHost.getCurrentTab());
    }
}
