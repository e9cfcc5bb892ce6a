/*
 * Drives the app's main screen under Robolectric against the rule's backend and checks the home
 * feed: ordering, paging, topic rows, likes, follows, sharing, EventBus updates, city changes and
 * the address link. Each test signs in and caches the demo user first; openHome then builds
 * MainActivity, finds the home fragment and its list, and waits until the first page's replies
 * have landed. position() and product() convert between the adapter's row positions, which include
 * a header and topic rows, and the fragment's productDatas list. Tests change Store's collections
 * directly, then drive the fragment by calling its methods, posting events or clicking rows.
 */
package com.zenvenia.mami.fragment.homepage;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.TopActivityBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.CityChangedEvent;
import com.zenvenia.mami.events.CommentChangeEvent;
import com.zenvenia.mami.events.PraiseEvent;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.product.CitywideProductActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;
import de.greenrobot.event.EventBus;

/** The home tab on the app's main screen, fed by the stand-in's seeded products. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * JUnit rule that serves each test's backend and supplies the signIn, fragment, waitFor and
     * waitForReplies helpers used below.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    private MainActivity main;
    private FragmentHomePage home;
    private RecyclerView list;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        backend.signIn(app);
        // Caches the demo user's Store record as the logged-in UserModel, so code that reads
        // DataCache sees a signed-in user before any screen is built.
        DataCache.setLoginUserModel(app, new Gson().fromJson(Store.userByPhone(UserPaths.DEMO_PHONE), UserModel.class));
    }

    private void openHome() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so the home
        // fragment's view exists when it is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = StandInRule.fragment(main, FragmentHomePage.class);
        list = (RecyclerView) home.getView().findViewById(R.id.homepage_recyclerView);
        // Ten is the size the other tests treat as the first page; the condition also waits out
        // the moment the adapter list is still null.
        waitFor(() -> products() != null && products().size() >= 10);
        // the start asks for the first page three times (its refresh, a load-more from the empty list's layout, and
        // the refresh after the location has no fix here): a reply that lands late would undo what a test does next
        StandInRule.waitForReplies();
    }

    private List<ProductModel> products() {
        // Reads the fragment's own model list, not the views, so assertions hold whether or not a
        // row is laid out.
        return ((FragmentHomePage.HomePageAdapter) list.getAdapter()).productDatas;
    }

    /** The adapter position of the product named so: after the header and one topic row per 7 products. */
    private int position(String name) {
        for (int i = 0; i < products().size(); i++) {
            if (name.equals(products().get(i).getProductName())) {
                // Row 0 is the header and a topic row follows every 7th product, so index i is
                // shifted by 1 + i/7; for example, index 7 (the 8th product) lands at 7 + 1 + 1 =
                // 9, with the topic row at 8.
                return i + 1 + i / 7;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    private ProductModel product(String name) {
        int position = position(name);
        // Inverts position(): a product row p has the header and p/8 topic rows before it, so
        // position 9 gives 9 - 1 - 1 = index 7, and position 7 gives 7 - 1 - 0 = 6.
        return products().get(position - 1 - position / 8);
    }

    /** The row at an adapter position, scrolled into view (the layout runs on the next frame). */
    private View row(int position) {
        list.scrollToPosition(position);
        // Robolectric's main looper is paused, so the layout posted by the scroll runs only when
        // the clock advances; without this the view holder lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theHomeTabListsTheStandInProductsNewestFirstAndRefreshShowsANewOne() throws Exception {
        openHome();
        assertEquals("Lily mum", product("Baby stroller").getUserInfo().getNickName());
        assertTrue(position("Baby stroller") < position("Wooden crib"));

        // The copy loses its productCode so that Store.PRODUCTS.add gives it a new one, and its
        // topDate, later than any seeded one, is what the test expects to put it at index 0 after
        // the refresh.
        JsonObject fresh = Store.PRODUCTS.get("2").deepCopy();
        fresh.remove("productCode");
        fresh.addProperty("productName", "Rocking horse");
        fresh.addProperty("topDate", "2099-01-01 00:00:00");
        Store.PRODUCTS.add("productCode", fresh);
        // Calls the refresh listener directly, as a pull-to-refresh would.
        home.onRefresh();

        waitFor(() -> "Rocking horse".equals(products().get(0).getProductName()));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void loadMoreAppendsTheNextPageOnceWhileItLoads() throws Exception {
        openHome();
        // the layout pass at the bottom reports a scroll; a second one comes before the page arrives
        int total = Store.PRODUCTS.size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A second scroll callback arrives while the load-more request is still pending; the
        // fragment must not ask for or append the same page again.
        home.onScrollListener.onScrolled(list, 0, 10);

        waitFor(() -> products().size() > 10);
        // Gives a duplicate reply, if one was sent, time to arrive, and the idle handles it before
        // the counts are taken.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> codes = new HashSet<>();
        for (ProductModel p : products()) {
            codes.add(p.getProductCode());
        }
        assertEquals(total, products().size());
        // The list size and the number of distinct codes both equal the total only if no product
        // repeats.
        assertEquals(total, codes.size());
    }

    @Test
    public void topicRowsSitBetweenProductsWithoutHidingAny() throws Exception {
        openHome();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // header + 10 products + the topic row after the 7th
        assertEquals(12, adapter.getItemCount());
        // Rows 1 and 9 are both products and share a view type, while row 8, the topic row, has
        // another.
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(9));
        assertTrue(adapter.getItemViewType(8) != adapter.getItemViewType(9));

        TextView info = (TextView) row(9).findViewById(R.id.homepage_content_info);
        // Index 7 still maps to position 9, so the topic row sits between products rather than
        // replacing the 8th one.
        assertEquals(9, position(products().get(7).getProductName()));
        assertTrue(info.getText().toString().startsWith(products().get(7).getProductName()));
    }

    @Test
    public void aLikeAndAFollowChangeWhatTheStandInHolds() throws Exception {
        openHome();
        // A click made while the fragment's busy flag is set would be ignored, so each click waits
        // for the flag to clear.
        waitFor(() -> !busy());
        row(position("Baby stroller")).findViewById(R.id.homepage_content_favorite_fl).performClick();
        waitFor(() -> !busy());
        // The test relies on the seeded demo user having user code 10001 and the stroller having
        // product code 1.
        assertFalse(Store.FAVORITES.where(f -> "10001".equals(Store.text(f, "userCode"))
                && "1".equals(Store.text(f, "productCode"))).isEmpty());

        row(position("Baby stroller")).findViewById(R.id.homepage_content_follow_user).performClick();
        String seller = product("Baby stroller").getUserInfo().getUserCode();
        // The follow updates the product's user info in the list model, so the test polls that
        // flag rather than the busy state.
        waitFor(() -> product("Baby stroller").getUserInfo().getIsAttention() == 1);
        assertFalse(Store.FOLLOWS.where(f -> "10001".equals(Store.text(f, "userCode"))
                && seller.equals(Store.text(f, "attentionUserCode"))).isEmpty());
        // The earlier like also marks the same list model as collected.
        assertEquals(1, product("Baby stroller").getIsCollect());
    }

    @Test
    public void sharingAProductOpensTheShareSheetAndWeChatIsMissing() throws Exception {
        openHome();
        row(position("Baby stroller")).findViewById(R.id.homepage_content_share_fl).performClick();
        // Sharing opens a PopupWindow; Robolectric records the latest one, and the test waits
        // until one is recorded and showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());

        View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.share_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No such app is installed under Robolectric, so tapping the friend target shows the
        // not-installed tip as a toast.
        assertEquals(app.getString(R.string.tip_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesAndCommentsMadeOnTheDetailPageReachTheList() throws Exception {
        openHome();
        PraiseEvent praise = new PraiseEvent();
        praise.praise = true;
        praise.productCode = "2";
        // Both events name product code 2, which the test expects to be Wooden crib; no wait
        // follows, so the list model must be updated by the time post returns.
        EventBus.getDefault().post(praise);
        ProductComment comment = new ProductComment();
        comment.setProductCode("2");
        comment.setCommentDesc("Lovely");
        CommentChangeEvent changed = new CommentChangeEvent();
        changed.comment = comment;
        EventBus.getDefault().post(changed);

        ProductModel second = product("Wooden crib");
        assertEquals(1, second.getIsCollect());
        assertEquals("Lovely", second.getProductComments().get(0).getCommentDesc());
    }

    @Test
    public void aCityChangeShowsTheCityAndReloadsTheFeed() throws Exception {
        openHome();
        // Moves product 12 to the front of any reload, so seeing it at index 0 proves that the
        // feed was fetched again.
        Store.PRODUCTS.get("12").addProperty("topDate", "2099-01-01 00:00:00");

        // The event carries the full city name, and the label is expected to show it without its
        // final character.
        EventBus.getDefault().post(new CityChangedEvent("上海市"));

        TextView city = (TextView) main.findViewById(R.id.homepage_tv_citydown);
        waitFor(() -> "Toddler shoes".equals(products().get(0).getProductName()));
        assertEquals("上海", city.getText().toString());
    }

    @Test
    public void aNewLocationAsksBeforeSwitchingTheCity() throws Exception {
        // With a saved last location, a location reply naming a different city has to be confirmed
        // before it replaces the saved one.
        LocalDataPersistence.saveLocation(app, "厦门市");
        openHome();

        // Feeds the fragment's reply entry point directly with the arguments the location path
        // delivers; the saved location must stay unchanged while the dialog is open.
        home.onResponse(22, 1001, "上海市");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("厦门市", LocalDataPersistence.getLastLocation(app));

        // The positive button both saves the new city and updates the city label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", LocalDataPersistence.getLastLocation(app));
        assertEquals("上海", ((TextView) main.findViewById(R.id.homepage_tv_citydown)).getText().toString());
    }

    @Test
    public void theAlertActivityAnswerIsShown() throws Exception {
        openHome();
        TopActivityBean activity = new TopActivityBean();
        activity.setTitle("Mother's day");
        activity.setDesc("Gifts for every mum");

        // The same reply entry point, with another request code, carries a TopActivityBean, whose
        // title must appear in the dialog that follows.
        home.onResponse(12903, 1001, activity);

        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("Mother's day", title.getText().toString());
    }

    @Test
    public void tappingTheAddressOpensThatCitysProducts() throws Exception {
        openHome();
        // Each call removes one intent from Robolectric's started-activity queue, so this loop
        // empties it and the next read returns only the address tap's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        row(position("Baby stroller")).findViewById(R.id.homepage_content_publish_local).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CitywideProductActivity.class.getName(), next.getComponent().getClassName());
        // Builds the new screen from the captured intent, so it receives the same extras the tap
        // put there.
        CitywideProductActivity citywide = Robolectric.buildActivity(CitywideProductActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) citywide.findViewById(R.id.citywide_recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        List<ProductModel> found = ((CitywideProductActivity.CityProductsAdapter) grid.getAdapter()).productDatas;
        for (ProductModel p : found) {
            assertEquals("厦门市", p.getAddress().getCityName());
        }
        // The test relies on Store holding eight products in that city.
        assertEquals(8, found.size());
    }

    /** The fragment's own gate: likes and follows wait for the pending user-info, like or follow reply. */
    private boolean busy() {
        try {
            // Reads BaseFragment's private flag by reflection; any reflection failure becomes an
            // AssertionError that fails the test.
            Field field = BaseFragment.class.getDeclaredField("mIsHttpBusy");
            field.setAccessible(true);
            return field.getBoolean(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
