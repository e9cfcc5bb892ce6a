/*
 * Tests the message centre, the per-kind message lists, the links from their rows and the trade
 * list under Robolectric against the rule's backend. Before each test the demo user signs in, a
 * second user is created, and Store gets a post and a product owned by the demo user, twelve
 * circle notifications about the post and one product-comment notification. Each list screen is
 * opened with its kind in an intent, waited on until rows arrive, then laid out on a tall surface
 * so rows exist as child views. The paging tests scroll twice while a page is pending and check
 * that rows are neither lost nor repeated.
 */
package com.zenvenia.mami.fragment.message;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.fragment.mommycircle.post.PostDetailActivity;
import com.zenvenia.mami.product.ProductDetailActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.TradePaths;
import backend.UserPaths;
import backend.WelfarePaths;

/**
 * The message centre and its lists: another user commented twelve times on the demo
 * user's post and once on the demo user's product.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    private JsonObject demo;
    private JsonObject other;
    private String productCode;

    @Before
    public void comments() {
        app = RuntimeEnvironment.getApplication();
        demo = Store.userByPhone(UserPaths.DEMO_PHONE);
        // This user is the sender of every notification, and its phone number decides the nickname
        // that the comment row title shows.
        other = UserPaths.newUser("13900000002", UserPaths.appHash("123456"));
        backend.signIn(app);
        // Caches the demo user as UserPaths.view renders it for themselves, so screens reading
        // DataCache know the signed-in user.
        DataCache.setLoginUserModel(app, new Gson().fromJson(UserPaths.view(demo, demo), UserModel.class));
        String me = Store.text(demo, "userCode");
        String them = Store.text(other, "userCode");
        JsonObject post = new JsonObject();
        post.addProperty("postTitle", "Teething tips");
        post.addProperty("postType", "0");
        post.addProperty("user", me);
        String postCode = Store.POSTS.add("postCode", post);
        // Store.PRODUCTS.add returns the new code, which later tests compare with the product the
        // comment row opens.
        productCode = Store.PRODUCTS.add("productCode", product("Pram"));
        for (int i = 1; i <= 12; i++) {
            // Kind 42 with titles "Comment 1" to "Comment 12", sent in that order, so the newest
            // has the highest number.
            WelfarePaths.notify(me, 42, them, postCode, "Comment " + i, "Nice post " + i);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("productCode", productCode);
        comment.addProperty("user", them);
        comment.addProperty("commentDesc", "Is the pram still there?");
        Store.PRODUCT_COMMENTS.add("commentCode", comment);
        // The comment record is stored before the notification, so the product detail screen it
        // leads to can list it.
        WelfarePaths.notify(me, 1, them, productCode, "", "Is the pram still there?");
    }

    private JsonObject product(String name) {
        JsonObject product = new JsonObject();
        product.addProperty("productName", name);
        product.addProperty("productDesc", name + " in good shape");
        product.addProperty("currentPrice", 100f);
        product.addProperty("productStatus", "1");
        product.addProperty("user", Store.text(demo, "userCode"));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        // Points the image at the rule's backend URL, so image loading does not reach outside the
        // test.
        image.addProperty("imageUrl", backend.backend.url() + "/img/seed/p.png");
        images.add(image);
        product.add("imageInfos", images);
        return product;
    }

    /** Lays the list out on a tall screen (which shows its last row) and returns it. */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.homepage_recyclerView);
        // Measures with EXACTLY specs of 1080 by 4000 px and lays out at that size, so the
        // RecyclerView creates children for every row that fits.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the replies of requests already sent arrive. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep then a looper idle give replies already in flight about 300
        // ms to arrive and be handled.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MessageActivity list(int kind) throws InterruptedException {
        // The kind extra chooses which list MessageActivity shows; the wait ends once its first
        // reply has filled the adapter.
        Intent intent = new Intent(app, MessageActivity.class).putExtra(MessageActivity.EXTRA_MESSAGE_TYPE, kind);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.homepage_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void theCentreListsEachKindWithItsNewestMessageAndOpensIt() throws Exception {
        MessageContantActivity centre = Robolectric.buildActivity(MessageContantActivity.class).setup().get();
        // Waits until the centre has the newest message of its first two kinds, which the rows
        // below display.
        waitFor(() -> centre.newest[0] != null && centre.newest[1] != null);
        RecyclerView rows = laidOut(centre);

        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.msg_circle), text(rows.getChildAt(0), R.id.tv_msg_title));
        // The first row shows the latest of the twelve circle notifications.
        assertEquals("Nice post 12", text(rows.getChildAt(0), R.id.tv_msg_content));
        assertEquals("Is the pram still there?", text(rows.getChildAt(1), R.id.tv_msg_content));
        // The third kind has no messages, so its row shows the empty-state text.
        assertEquals(app.getString(R.string.message_centre_none), text(rows.getChildAt(2), R.id.tv_msg_content));

        rows.getChildAt(1).findViewById(R.id.layout_msg_item).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), comments.getComponent().getClassName());
        // The second row opens the list of kind 12962, the same kind the product-comment test
        // opens.
        assertEquals(12962, comments.getIntExtra(MessageActivity.EXTRA_MESSAGE_TYPE, -1));
        rows.getChildAt(3).findViewById(R.id.layout_msg_item).performClick();
        Intent trades = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeStatusActivity.class.getName(), trades.getComponent().getClassName());
        // The trade row opens the full trade list, not a single trade.
        assertFalse(trades.getBooleanExtra(TradeStatusActivity.SINGLE_TRADE, false));
    }

    @Test
    public void theLastRowLoadsTheNextPageOnceWithoutRepeatingRows() throws Exception {
        MessageActivity circle = list(12961);
        RecyclerView rows = circle.findViewById(R.id.homepage_recyclerView);
        // The first page holds WelfarePaths.PAGE of the twelve notifications; the rest arrive only
        // with the next page.
        assertEquals(WelfarePaths.PAGE, rows.getAdapter().getItemCount());

        laidOut(circle); // the last row shows: the next page is asked
        circle.onScrollListener.onScrolled(rows, 0, 0); // and again while it is on its way
        // Twelve rows mean exactly the remaining notifications were appended; a repeated page
        // would push the count past 12.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        settle();

        assertEquals(12, rows.getAdapter().getItemCount());
        View last = laidOut(circle).findViewHolderForAdapterPosition(11).itemView;
        // Rows run newest first, so the last one, position 11, is the first notification sent.
        assertEquals("Comment 1", text(last, R.id.tv_msg_title));
    }

    @Test
    public void aProductCommentRowNamesTheSenderAndOpensTheProduct() throws Exception {
        MessageActivity comments = list(12962);
        View row = laidOut(comments).getChildAt(0);

        // The test relies on the nickname UserPaths.newUser gives the user made with that phone
        // number.
        assertEquals("来自 mami0002 的评论", text(row, R.id.tv_msg_title));
        row.findViewById(R.id.layout_msg_item).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the product as a Serializable extra, whose code must match the one seeded
        // for the comment.
        ProductModel product = (ProductModel) open.getSerializableExtra(ProductDetailActivity.EXTRA_PRODUCT_BEAN);
        assertEquals(productCode, product.getProductCode());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        ListView list = detail.findViewById(R.id.lv_product_comments);
        // The adapter count includes the list's header and footer views, so this waits for exactly
        // one comment between them.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        assertEquals("Is the pram still there?", ((ProductComment) list.getAdapter().getItem(list.getHeaderViewsCount())).getCommentDesc());
    }

    @Test
    public void aRecommendedProductThatWasDeletedStillShowsItsRow() throws Exception {
        String gone = Store.PRODUCTS.add("productCode", product("Cot"));
        // Sends the notice and then removes its product, so the system list must still draw a row
        // for a code Store no longer holds.
        WelfarePaths.notify(Store.text(demo, "userCode"), MessageTypeEnum.RECOMMEND_PRODUCT, null, gone, "", "A cot for you");
        Store.PRODUCTS.remove(gone);

        MessageActivity system = list(12963);
        View row = laidOut(system).getChildAt(0);

        assertEquals("A cot for you", text(row, R.id.tv_msg_content));
    }

    @Test
    public void aCircleCommentRowOpensItsPost() throws Exception {
        MessageActivity circle = list(12961);
        laidOut(circle).getChildAt(0).findViewById(R.id.layout_msg_item).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        RecyclerView rows = detail.findViewById(R.id.homepage_recyclerView);
        // Position 0 gets a holder only after the post's reply has filled the adapter and the list
        // has been laid out.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View header = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Teething tips", text(header, R.id.post_detail_title));
        assertEquals(Store.text(demo, "nickName"), text(header, R.id.post_detail_user_name));
    }

    @Test
    public void tradeNewsPagesWithoutRepeatingRows() throws Exception {
        JsonObject buyer = UserPaths.newUser("13900000003", UserPaths.appHash("123456"));
        for (int i = 1; i <= 12; i++) {
            JsonObject product = product("Toy " + i);
            Store.PRODUCTS.add("productCode", product);
            TradePaths.newTrade(buyer, product, "alipay", null);
        }
        String me = Store.text(demo, "userCode");
        // Counts trades where the demo user is seller or buyer, capped at two pages of 10; with
        // only the twelve trades made here, total is 12.
        int total = Math.min(2 * 10, Store.TRADES.where(t -> me.equals(Store.text(t, "user"))
                || me.equals(Store.text(t, "buyer"))).size()); // two pages
        TradeStatusActivity news = Robolectric.buildActivity(TradeStatusActivity.class,
                new Intent(app, TradeStatusActivity.class)).setup().get();
        // The first page is 10 trades; the two scrolls below should bring exactly the rest of
        // total.
        waitFor(() -> news.bussinessRecordModels.size() == 10);

        RecyclerView rows = laidOut(news); // the last row shows: the next page is asked
        news.onScrollListener.onScrolled(rows, 0, 0); // and again while it is on its way
        waitFor(() -> news.bussinessRecordModels.size() == total);
        settle();

        Set<String> codes = new HashSet<>();
        for (BussinessRecordModel trade : news.bussinessRecordModels) {
            codes.add(trade.getBussinessCode());
        }
        assertEquals(total, news.bussinessRecordModels.size());
        // Equal size and distinct-code counts show that no trade was appended twice.
        assertEquals(total, codes.size());
    }
}
