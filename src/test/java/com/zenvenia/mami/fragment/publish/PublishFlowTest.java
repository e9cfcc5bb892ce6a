/*
 * These tests drive PublishOrUpdateReduxActivity, which publishes and edits a product, and
 * PublishSuccessActivity. A bare Activity built before each test is the host from which GoFunction
 * starts the screens. The started intents are taken from the application shadow and built into
 * activities. Tests fill the form, click publish and wait with StandInRule.waitFor directly, with
 * no layout step, then check Store.PRODUCTS, Store.IMAGES and, after publishing, the home feed.
 * Validation failures are checked right after the click, through the latest toast and an unchanged
 * product count.
 */
package com.zenvenia.mami.fragment.publish;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.utils.GoFunction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TradePaths;
import backend.UserPaths;

/** Publishing and editing a product against the stand-in, signed in as the demo user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Qiniu's okhttp 3.2 can't read Conscrypt's trust manager
public class PublishFlowTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    /**
     * Only used as the context GoFunction starts screens from; it is never inspected.
     */
    private Activity host;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        backend.signIn(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measures the view at exactly 1080 by 4000 pixels and lays it out, so the success grid
     * creates the children that getChildAt reads. It must run again after the adapter grows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Each call removes the oldest queued start from the application shadow, so calls must follow
     * the order in which the screens were started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The publish screen as the publish tab opens it. */
    private PublishOrUpdateReduxActivity publishScreen() {
        // GoFunction.releaseProductActivity starts the screen from the host. The assert makes sure
        // the intent built next is really the publish screen.
        GoFunction.releaseProductActivity(host);
        Intent intent = nextStarted();
        assertEquals(PublishOrUpdateReduxActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PublishOrUpdateReduxActivity.class, intent).setup().get();
    }

    /**
     * Sets the title, a fixed description, the given sell price and an original price of 300. The
     * condition choice and the photos are left to the caller.
     */
    private static void fill(Activity screen, String title, String price) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("Used twice, folds flat");
        ((EditText) screen.findViewById(R.id.et_sell_price)).setText(price);
        ((EditText) screen.findViewById(R.id.et_original_price)).setText("300");
    }

    private static String photo(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 7, 8, 9});
        return file.getAbsolutePath();
    }

    @Test
    public void publishingWithTwoPickedPhotosStoresTheProductAndOpensTheSuccessPage() throws Exception {
        PublishOrUpdateReduxActivity screen = publishScreen();
        screen.findViewById(R.id.layout_add_picture).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("front"));
        picked.add(photo("side"));
        // The picker is answered with two paths under "SELECTED_PHOTOS", so two images must end up
        // stored.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        fill(screen, "Travel pram", "150");

        screen.findViewById(R.id.btn_publish).performClick();

        // Publishing uploads and saves asynchronously, and the screen finishes only when that
        // succeeds.
        waitFor(screen::isFinishing);
        // The new product is the last entry of Store.PRODUCTS, which relies on insertion order.
        JsonObject stored = Store.PRODUCTS.all().get(Store.PRODUCTS.size() - 1);
        assertEquals("Travel pram", Store.text(stored, "productName"));
        // The test picks no condition, so the stored value is the all_new string.
        assertEquals(app.getString(R.string.all_new), Store.text(stored, "someNew"));
        JsonArray images = stored.getAsJsonArray("imageInfos");
        assertEquals(2, images.size());
        String url = Store.text(images.get(1).getAsJsonObject(), "imageUrl");
        // Removing the backend url and "/img/" from the URL leaves the Store.IMAGES key, showing
        // the second photo's bytes were uploaded.
        assertNotNull(Store.IMAGES.get(url.substring((backend.backend.url() + "/img/").length())));
        Intent success = nextStarted();
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        ProductModel published = (ProductModel) success.getSerializableExtra(PublishSuccessActivity.RELESASE_PRODUCT);
        assertEquals(Store.text(stored, "productCode"), published.getProductCode());

        QueryProductsApi feed = new QueryProductsApi(); // the home feed's query
        // The feed is queried with the token the app saved locally at sign-in, as the home feed
        // would send it.
        feed.serial = LocalDataPersistence.getUserToken(app);
        @SuppressWarnings("unchecked")
        List<ProductModel> home = (List<ProductModel>) backend.call(RequestEntity.get(12923, false, feed)).obj;
        List<String> codes = new ArrayList<>();
        for (ProductModel p : home) {
            codes.add(p.getProductCode());
        }
        assertTrue(codes.contains(published.getProductCode()));
    }

    @Test
    public void editingAProductChangesItsPriceOnTheStandIn() throws Exception {
        JsonObject product = new JsonObject();
        product.addProperty("productName", "Baby cot");
        product.addProperty("productDesc", "Wooden cot with mattress");
        product.addProperty("currentPrice", 200f);
        product.addProperty("originalPrice", 600f);
        // The product's condition is entry 2 of the new_old array, which must come back selected
        // as new_8.
        product.addProperty("someNew", app.getResources().getStringArray(R.array.new_old)[2]);
        product.addProperty("productStatus", "1");
        product.addProperty("user", Store.text(Store.userByPhone(UserPaths.DEMO_PHONE), "userCode"));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", backend.backend.url() + "/img/seed/cot.png");
        images.add(image);
        product.add("imageInfos", images);
        // The same JsonObject is stored and then watched. Its fields change in place when the
        // backend saves the edit.
        Store.PRODUCTS.add("productCode", product);
        int products = Store.PRODUCTS.size();
        // TradePaths.productView turns the stored JSON into the shape the app reads, and Gson
        // parses that into the model the edit screen takes.
        ProductModel model = new Gson().fromJson(TradePaths.productView(product, null), ProductModel.class);

        // motifyProduct starts the same screen in edit mode, prefilled from the model.
        GoFunction.motifyProduct(host, model);
        PublishOrUpdateReduxActivity screen = Robolectric.buildActivity(PublishOrUpdateReduxActivity.class, nextStarted()).setup().get();
        assertEquals("Baby cot", ((EditText) screen.findViewById(R.id.et_title)).getText().toString());
        assertTrue(screen.findViewById(R.id.new_8).isSelected());
        ((EditText) screen.findViewById(R.id.et_sell_price)).setText("180");

        screen.findViewById(R.id.btn_publish).performClick();

        // Only the price was changed, from 200 to 180, so the wait ends when the backend has saved
        // the edit.
        waitFor(() -> Store.number(product, "currentPrice") == 180);
        // The edit updates the existing entry and adds no product, while someNew keeps its stored
        // value.
        assertEquals(products, Store.PRODUCTS.size());
        assertEquals(app.getResources().getStringArray(R.array.new_old)[2], Store.text(product, "someNew"));
    }

    @Test
    public void publishingWithoutAPhotoShowsTheCodesMessage() throws Exception {
        int products = Store.PRODUCTS.size();
        PublishOrUpdateReduxActivity screen = publishScreen();
        fill(screen, "Travel pram", "150");

        screen.findViewById(R.id.btn_publish).performClick();

        // With no photo, the photo check rejects the publish on the click, and nothing is sent.
        assertEquals(app.getString(R.string.error_product_pictures), ShadowToast.getTextOfLatestToast());
        assertEquals(products, Store.PRODUCTS.size());
    }

    @Test
    public void publishingWithAnEmptyTitleShowsTheCodesMessage() throws Exception {
        int products = Store.PRODUCTS.size();
        PublishOrUpdateReduxActivity screen = publishScreen();
        screen.findViewById(R.id.layout_add_picture).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("front"));
        picked.add(photo("side"));
        // Two photos are given so that the empty title is the only failing field.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        fill(screen, "", "150");

        screen.findViewById(R.id.btn_publish).performClick();

        assertEquals(app.getString(R.string.error_product_title_length), ShadowToast.getTextOfLatestToast());
        assertEquals(products, Store.PRODUCTS.size());
    }

    @Test
    public void theRulesLinkOpensTheRulesPage() {
        PublishOrUpdateReduxActivity screen = publishScreen();

        screen.findViewById(R.id.layout_publish_rule).performClick();

        assertEquals(PublishRulesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSuccessPageShowsItsHeaderAtOnceThenTheFirstRecommendations() throws Exception {
        // A second user owns the four seeded products, so none of them belong to the signed-in
        // demo user.
        JsonObject other = UserPaths.newUser("13900000002", UserPaths.appHash("123456"));
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("productName", "Toy " + i);
            // Toy i costs 10 times i, giving prices from 10 up to 40.
            p.addProperty("currentPrice", 10f * i);
            p.addProperty("productStatus", "1");
            p.addProperty("user", Store.text(other, "userCode"));
            Store.PRODUCTS.add("productCode", p);
            // Each name goes to the front, so names ends as Toy 4, Toy 3, Toy 2, Toy 1. This is
            // newest first, the order the page is expected to show.
            names.add(0, "Toy " + i);
        }
        ProductModel mine = new ProductModel();
        // The model carries only a product code, which is all the page is given.
        mine.setProductCode("999");
        Intent intent = new Intent(app, PublishSuccessActivity.class).putExtra(PublishSuccessActivity.RELESASE_PRODUCT, mine);
        PublishSuccessActivity page = Robolectric.buildActivity(PublishSuccessActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.publish_recyclerView);
        // The first layout binds the header row, child 0, before any recommendations have arrived.
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.share_wechat).performClick(); // before the share info came: nothing happens

        // More than one item means the first recommendations have come in after the header.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        layout(grid);
        View firstRow = grid.getChildAt(1);
        // Row 1 holds the first recommendations in order: item 1 is names.get(0), Toy 4, and item
        // 3 is names.get(2), Toy 2.
        assertEquals(names.get(0), ((TextView) firstRow.findViewById(R.id.publish_success_item1).findViewById(R.id.product_desc)).getText().toString());
        assertEquals(names.get(2), ((TextView) firstRow.findViewById(R.id.publish_success_item3).findViewById(R.id.product_desc)).getText().toString());
    }
}
