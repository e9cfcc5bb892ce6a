/*
 * Exercises ProductDetailActivity as the demo user against the Store's seeded products, checking
 * results both on screen and in Store tables. @Before signs in and also puts the demo user's
 * record into DataCache. open() builds the page, waits until the description text is filled and
 * then pauses. Later taps are also preceded by pause(), because the base class ignores a tap
 * within 300 ms of wall-clock time of the last one. waitFor polls while advancing the main Looper
 * in 10 ms steps, so replies posted to it get delivered.
 */
package com.zenvenia.mami.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TradePaths;
import backend.UserPaths;

/** The product page as the demo user, against the stand-in's seeded products. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signIn(app);
        // The demo user's Store record is converted with Gson into UserModel, so the cached login
        // user carries the same userCode that the Store rows are checked against.
        DataCache.setLoginUserModel(app, new Gson().fromJson(Store.userByPhone(UserPaths.DEMO_PHONE), UserModel.class));
    }

    private ProductDetailActivity open(Intent intent) throws InterruptedException {
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The view is null-checked before it is read because the condition is polled from the
        // first idle step on. A non-empty description marks the product reply as applied.
        waitFor(() -> page.findViewById(R.id.tv_description) != null
                && ((TextView) page.findViewById(R.id.tv_description)).getText().length() > 0);
        // Pausing here lets the first tap of every test pass the double-tap guard.
        pause();
        return page;
    }

    private ProductDetailActivity openByCode(String code) throws InterruptedException {
        Intent intent = new Intent(app, ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_CODE, code);
        return open(intent);
    }

    private List<JsonObject> comments(String productCode) {
        return Store.PRODUCT_COMMENTS.where(c -> productCode.equals(Store.text(c, "productCode")));
    }

    private static void pause() throws InterruptedException {
        // BaseUIOption refuses a second tap within 300 ms of wall-clock time
        Thread.sleep(320);
        // After the sleep, idle() runs whatever the main Looper has queued, so the next step sees
        // settled views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeepLinkOpensTheWholePageAsksForTheProductOnceAndLinksTheGuarantee() throws Exception {
        // browseNum is read before opening because the page must raise it by exactly one. A second
        // product request, during load or during the 500 ms idle, would show up as plus two.
        double views = Store.number(Store.PRODUCTS.get("3"), "browseNum");
        // The product code travels only in the productcode query parameter of a view link.
        // setClass points the intent at the page so Robolectric can build it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/product/product.html?productcode=3"));
        link.setClass(app, ProductDetailActivity.class);

        ProductDetailActivity page = open(link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("Feeding bottle set:Three glass bottles, never used",
                ((TextView) page.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_buy_now).getVisibility());
        // Showing the comment bar proves the whole page loaded from the link, not just the
        // description.
        page.findViewById(R.id.btn_comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_comment).getVisibility());
        assertEquals(views + 1, Store.number(Store.PRODUCTS.get("3"), "browseNum"), 0);

        pause();
        page.findViewById(R.id.layout_guarantee).performClick();
        Intent guarantee = shadowOf(app).getNextStartedActivity();
        assertEquals(AlipayGuaranteeActivity.class.getName(), guarantee.getComponent().getClassName());
        assertTrue(guarantee.hasExtra(AlipayGuaranteeActivity.PRODUCT_GUARANTEE));
    }

    @Test
    public void aBuyerLikesCommentsAndRepliesToAComment() throws Exception {
        ProductDetailActivity page = openByCode("1");
        ListView list = (ListView) page.findViewById(R.id.lv_product_comments);
        // Product 1 is seeded with two comments. The adapter count includes the list's header and
        // footer views, so those are added on both sides.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());

        page.findViewById(R.id.btn_like).performClick();
        // The like is confirmed in the FAVORITES table for user 10001 and product 1, not just on
        // screen.
        waitFor(() -> !Store.FAVORITES.where(f -> "10001".equals(Store.text(f, "userCode"))
                && "1".equals(Store.text(f, "productCode"))).isEmpty());
        pause();

        page.findViewById(R.id.btn_comment).performClick();
        ((EditText) page.findViewById(R.id.et_comment_message)).setText("Can you post it?");
        pause();
        page.findViewById(R.id.btn_submit_comment).performClick();
        // Submitting the question stores a third comment for product 1.
        waitFor(() -> comments("1").size() == 3);
        // the answer closes the comment bar
        waitFor(() -> page.findViewById(R.id.layout_comment).getVisibility() == View.GONE);
        pause();

        // the oldest comment (Coco's question) is the last row
        int question = list.getHeaderViewsCount() + 2;
        // With the new comment first, the three comment rows sit at offsets 0, 1 and 2 after the
        // headers, so offset 2 is the oldest.
        ProductComment asked = (ProductComment) list.getAdapter().getItem(question);
        assertEquals("Is it still available?", asked.getCommentDesc());
        // Tapping a comment row sets up a reply to that comment's author, and the text typed next
        // is sent as that reply.
        list.performItemClick(null, question, 0);
        ((EditText) page.findViewById(R.id.et_comment_message)).setText("Me too, please");
        pause();
        page.findViewById(R.id.btn_submit_comment).performClick();

        waitFor(() -> comments("1").size() == 4);
        // The fourth stored comment is the reply. It is written by user 10001 and names the
        // asker's userCode as commented_user, and the list then shows four comment rows.
        JsonObject reply = comments("1").get(3);
        assertEquals("10001", Store.text(reply, "user"));
        assertEquals(asked.getUserInfo().getUserCode(), Store.text(reply, "commented_user"));
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 4 + list.getFooterViewsCount());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        // Product 2 has no seeded comments, so any stored comment for it could only come from this
        // submit.
        ProductDetailActivity page = openByCode("2");
        page.findViewById(R.id.btn_comment).performClick();

        View submit = page.findViewById(R.id.btn_submit_comment);
        // Submit starts disabled on an empty box. Whitespace-only text must still send nothing,
        // which is checked after 500 ms of Looper time.
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.et_comment_message)).setText("   ");
        pause();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(comments("2").isEmpty());
    }

    @Test
    public void theSellerTakesTheirOwnProductOffTheShelf() throws Exception {
        // the seeded "Toddler shoes" (12) belong to the demo user
        ProductDetailActivity page = openByCode("12");
        // The seller's more-operation button must be visible on their own product.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_more_operation).getVisibility());

        page.findViewById(R.id.btn_more_operation).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Menu item 1 is checked to be the close-product entry before it is clicked. The confirm
        // dialog's positive button then sends the close.
        assertEquals(app.getString(R.string.close_product), menu.getItems()[1].toString());
        menu.clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        waitFor(page::isFinishing);
        // Closing finishes the page and leaves the product with productStatus 4 in the Store.
        assertEquals("4", Store.text(Store.PRODUCTS.get("12"), "productStatus"));
    }

    @Test
    public void aRefusedCloseLeavesTheLikeButtonWorking() throws Exception {
        // someone is buying the demo user's "Toddler shoes" (12): the server refuses to close them
        TradePaths.newTrade(UserPaths.newUser("13900000003", UserPaths.appHash("123456")),
                Store.PRODUCTS.get("12"), "alipay", null);
        ProductDetailActivity page = openByCode("12");

        page.findViewById(R.id.btn_more_operation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The refusal arrives as a toast carrying the server's message.
        waitFor(() -> "只有在售的宝贝才能下架".equals(ShadowToast.getTextOfLatestToast()));
        pause();

        page.findViewById(R.id.btn_like).performClick();
        // The like that follows must not be turned away with the busy toast. The selected heart
        // and the stored favorite both confirm that it went through.
        assertNotEquals(app.getString(R.string.http_busy_now), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.iv_favorite).isSelected());
        waitFor(() -> !Store.FAVORITES.where(f -> "10001".equals(Store.text(f, "userCode"))
                && "12".equals(Store.text(f, "productCode"))).isEmpty());
    }

    @Test
    public void theTopShareOffersAReportWithTheRealReasons() throws Exception {
        ProductDetailActivity page = openByCode("4");
        page.findViewById(R.id.btn_share_more).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());

        View report = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        // The reasons are looked up in whichever popup is latest after the report tap, and the
        // first one must match the first entry of array_report.
        TextView reason = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report1);
        assertEquals(app.getResources().getStringArray(R.array.array_report)[0], reason.getText().toString());
        // Counting REPORTS first means the check does not depend on how many reports were seeded.
        int before = Store.REPORTS.size();
        reason.performClick();

        waitFor(() -> Store.REPORTS.size() == before + 1);
    }

    /** waitFor that moves the main Looper's clock on 10 ms each round. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StandInRule.waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }
}
