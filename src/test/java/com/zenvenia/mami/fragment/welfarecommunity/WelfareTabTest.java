/*
 * Drives the welfare tab of MainActivity under Robolectric against the backend run by StandInRule,
 * signed in as the demo user with 250 points. Each test reaches the tab through welfare(). That
 * method builds the main screen, switches tabs and waits until user info and the gift list have
 * both arrived. It then lets the animations run out and drains the stray started intents, so
 * nextStarted() sees only what the test's own clicks start. Assertions read both the views and the
 * Store records behind the backend.
 */
package com.zenvenia.mami.fragment.welfarecommunity;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.fragment.message.MessageContantActivity;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateReduxActivity;
import com.zenvenia.mami.netimpl.BaseHttpRequest;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.UserSignApi;
import com.zenvenia.mami.product.ProductDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;
import backend.WelfarePaths;

/** The welfare tab, opened from the main screen by the demo user against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabTest {

    /**
     * JUnit builds a new StandInRule for each test; signIn, call and the static waitFor helpers
     * used below all come from it.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    private JsonObject demo;
    private String serial;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        demo = Store.userByPhone(UserPaths.DEMO_PHONE);
        // Both point fields start at 250, the base every expected figure below counts from: 255
        // after a 5-point sign-in, 250 + LIKE_POINTS after a like.
        demo.addProperty("points", 250f);
        demo.addProperty("userTotalPoints", 250f);
        WelfarePaths.today(demo);
        // The session serial is kept because the gift and points-detail URLs must carry it, and
        // the direct sign-in request in the refusal test is sent with it.
        serial = backend.signIn(app);
    }

    /**
     * Set by welfare(); the shortcut test reads its tab host and the revisit test pauses and
     * resumes it.
     */
    private ActivityController<MainActivity> main;

    /** The main screen on the welfare tab, once user info and gifts have come. */
    private FragmentWelfareCommunity welfare() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().mTabHost.setCurrentTab(3); // the welfare tab (page 2)
        // Idles the main looper so the fragment shown for the tab is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentWelfareCommunity page = StandInRule.fragment(main.get(), FragmentWelfareCommunity.class);
        // Ready once the next-points text is filled (user info came) and the list holds more than
        // its header row (gifts came); the two replies may land in either order.
        waitFor(() -> !text(page, R.id.tv_next_points).isEmpty() && list(page).getAdapter().getCount() > 1);
        // Views are compared against exact final numbers, so the animations must finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the counting animations
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue and
        // later calls yield only activities started by the test's clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the other tabs started on their own
        }
        return page;
    }

    private static ListView list(FragmentWelfareCommunity tab) {
        return (ListView) tab.getView().findViewById(R.id.listview);
    }

    /**
     * Reads a TextView of the tab's root view as a plain String; any other view type under that id
     * fails with a ClassCastException.
     */
    private static String text(FragmentWelfareCommunity tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theTabShowsThePointsAndTheGradeIcon() throws Exception {
        FragmentWelfareCommunity tab = welfare();

        assertEquals("250", text(tab, R.id.tv_points));
        assertEquals("50", text(tab, R.id.tv_next_points));
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the icon to the
        // right of the grade text, expected to be lv_3 at 250 points.
        TextView grade = (TextView) tab.getView().findViewById(R.id.tv_user_grade);
        assertEquals(R.mipmap.lv_3, shadowOf(grade.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void signingInShowsTheEarnedPointsAndMarksTheDaySigned() throws Exception {
        FragmentWelfareCommunity tab = welfare();

        // The sign button's request is answered asynchronously, so the dialog and the label are
        // waited for rather than read at once.
        tab.getView().findViewById(R.id.layout_sign_btn).performClick();

        waitFor(() -> tab.getFragmentManager().findFragmentByTag("") instanceof FragmentSignSuccessDialog);
        FragmentSignSuccessDialog dialog = (FragmentSignSuccessDialog) tab.getFragmentManager().findFragmentByTag("");
        // The dialog's text holds the points earned, 5, which is also why tv_points goes from 250
        // to 255 below.
        assertEquals("5", dialog.text);
        waitFor(() -> text(tab, R.id.tv_sign).equals("今日\n已签到"));
        // The points count up to the new value, so the looper is idled past the animation before
        // 255 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("255", text(tab, R.id.tv_points));
        // The Store record counts one signed day, so the sign-in reached the backend and not only
        // the screen.
        assertEquals(1, (int) Store.number(demo, "signDays"));
    }

    @Test
    public void onlyTheFirstLikeOfADayEarnsPointsAndTheTabCountsThem() throws Exception {
        // The product pages are opened on their own, without the main screen, so the cached login
        // user is filled first from the demo user's JSON as UserPaths.view renders it.
        DataCache.setLoginUserModel(app, new Gson().fromJson(UserPaths.view(demo, demo), UserModel.class));
        // Two different products are liked one after the other; both likes are stored, but only
        // the first may earn points.
        for (String code : new String[]{"1", "2"}) {
            ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
                    new Intent(app, ProductDetailActivity.class).putExtra(ProductDetailActivity.EXTRA_PRODUCT_CODE, code)).setup().get();
            // Waits for the description so the product has loaded before its like button is
            // pressed.
            waitFor(() -> page.findViewById(R.id.tv_description) != null
                    && ((TextView) page.findViewById(R.id.tv_description)).getText().length() > 0);
            Thread.sleep(320); // BaseUIOption's double-tap guard
            page.findViewById(R.id.btn_like).performClick();
            // Exactly one favourite row for this product and the demo user shows the like reached
            // the backend.
            waitFor(() -> Store.FAVORITES.where(f -> code.equals(Store.text(f, "productCode"))
                    && Store.text(demo, "userCode").equals(Store.text(f, "userCode"))).size() == 1);
            // Lets outstanding replies be handled, so any toast from this like is shown before the
            // next product opens or the toasts are counted.
            StandInRule.waitForReplies();
        }

        // One toast for two likes: only the first like earned LIKE_POINTS and announced it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.toast_praise_product, String.valueOf(WelfarePaths.LIKE_POINTS)),
                ShadowToast.getTextOfLatestToast());
        // welfare() builds the main screen only now, so the tab loads the points after both likes:
        // 250 plus one LIKE_POINTS.
        assertEquals(String.valueOf(250 + WelfarePaths.LIKE_POINTS), text(welfare(), R.id.tv_points));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedByTheServer() throws Exception {
        FragmentWelfareCommunity tab = welfare();
        // Sign-in request 12943 is sent directly with the tab's serial, so the server already
        // holds today's sign-in and the points stand at 255 before the button is pressed.
        UserSignApi api = new UserSignApi();
        api.serial = serial;
        // signed in already today, on another device: this screen still offers the button
        assertEquals(BaseHttpRequest.RESPONSE_SUCCESS, backend.call(RequestEntity.post(12943, false, api)).arg2);

        tab.getView().findViewById(R.id.layout_sign_btn).performClick();

        // The server's refusal text is shown as a toast.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // Still 255: the earlier sign-in added 5 to 250, and the refused one added nothing.
        assertEquals(255, Store.number(demo, "points"), 0.001);
    }

    @Test
    public void giftsComeTwoARowAndOpenTheirExchangePage() throws Exception {
        FragmentWelfareCommunity tab = welfare();
        ListView list = list(tab);

        assertEquals(1 + 2, list.getAdapter().getCount()); // header + four gifts in two rows
        // Adapter position 0 is the header, so position 1 is the first gift row;
        // welfare_content_item2 is that row's second gift, presentCode 2, worth 500 points.
        View row = list.getAdapter().getView(1, null, list);
        View second = row.findViewById(R.id.welfare_content_item2);
        assertEquals("Feeding bottle", ((TextView) second.findViewById(R.id.present_desc)).getText().toString());
        assertEquals("500", ((TextView) second.findViewById(R.id.present_exchange_point)).getText().toString());
        // The click opens WebviewActivity on the shop detail page for that presentCode, with the
        // session serial in the query.
        second.performClick();

        Intent web = nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebviewActivity.ARG_URL).contains("/cmsweb/shop/detail?presentCode=2&serial=" + serial));
    }

    @Test
    public void theRulesAndPointsDetailOpenInTheWebScreen() throws Exception {
        FragmentWelfareCommunity tab = welfare();

        tab.getView().findViewById(R.id.mommycircle_strategy).performClick();
        Intent rules = nextStarted();
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules URL carries no serial, while the points-detail URL below must end with it.
        assertTrue(rules.getStringExtra(WebviewActivity.ARG_URL).endsWith("/shop/pointRule"));

        tab.getView().findViewById(R.id.welfare_points_detail).performClick();
        Intent detail = nextStarted();
        assertTrue(detail.getStringExtra(WebviewActivity.ARG_URL).endsWith("/cmsweb/shop/pointDetail?serial=" + serial));
    }

    @Test
    public void theShortcutsOpenPublishingTheCircleTabAndTheMessageCentre() throws Exception {
        FragmentWelfareCommunity tab = welfare();

        // Each shortcut click starts one activity, read in order from the queue that welfare()
        // drained.
        tab.getView().findViewById(R.id.earn_camera_icon).performClick();
        assertEquals(PublishOrUpdateReduxActivity.class.getName(), nextStarted().getComponent().getClassName());

        tab.getView().findViewById(R.id.mommycircle_message).performClick();
        assertEquals(MessageContantActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The topic shortcut starts no activity; it switches the main tab host to index 1.
        tab.getView().findViewById(R.id.earn_topic_icon).performClick();
        assertEquals(1, main.get().mTabHost.getCurrentTab());
    }

    @Test
    public void comingBackToTheTabSoonDoesNotAskForTheUserAgain() throws Exception {
        FragmentWelfareCommunity tab = welfare();
        // Store is changed after the tab has loaded: the points are raised to 400 and a fifth gift
        // is added.
        demo.addProperty("points", 400f);
        JsonObject gift = new JsonObject();
        gift.addProperty("presentName", "Blanket");
        gift.addProperty("exchangepoints", "100");
        Store.PRESENTS.add("presentCode", gift);

        // Pausing and resuming soon after the first load makes the tab refresh.
        main.pause().resume();

        // Five gifts in rows of two make three rows, plus the header row: 1 + 3.
        waitFor(() -> list(tab).getAdapter().getCount() == 1 + 3); // the gifts were asked again
        Thread.sleep(300);
        // Gives any user-info reply and its animation time to land before the points are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Still 250, not 400: the resume fetched the gifts again but did not fetch the user.
        assertEquals("250", text(tab, R.id.tv_points));
    }
}
