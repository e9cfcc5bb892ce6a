/*
 * Drives the buy-confirmation screen end to end against the Store backend. @Before signs the demo
 * user in and stores two addresses, only the first marked default. confirm() fetches product 1
 * through the backend, opens ConfirmToBuyProductActivity with it and waits until the default
 * address is shown. buy() places the order, and trades() reads back the demo user's trades for
 * product 1. A test may set PayTask's payment answer to paid before buying; @After always sets it
 * back to unpaid, so each test starts from a refused payment.
 */
package com.zenvenia.mami.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.trade.BussinessDetailActivity;
import com.zenvenia.mami.trade.address.ManagerAddressActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Buying: the demo user buys Lily's stroller (320 + 10 shipping) with a default address on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Session serial returned by signIn; confirm() copies it into the product request so the fetch
     * runs as the signed-in user.
     */
    private String serial;

    @Before
    public void signedInWithTwoAddresses() {
        serial = backend.signIn(app);
        // Only the first address has isDefault 1, which is why confirm() waits for its receiver on
        // the buyer line and the picker test expects the other receiver after choosing row 1.
        address("Lin Mei", "13900000001", "350203", 1);
        address("Chen Hua", "13900000002", "350206", 0);
    }

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * Builds an address record for user 10001 with fixed province and city codes and the given
     * area code, and adds it to Store.ADDRESSES under the key field addressCode.
     */
    private static void address(String receiver, String phone, String areaCode, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("user", "10001");
        a.addProperty("receiver", receiver);
        a.addProperty("receiverPhone", phone);
        a.addProperty("isDefault", isDefault);
        JsonObject place = new JsonObject();
        place.addProperty("provinceCode", "350000");
        place.addProperty("cityCode", "350200");
        place.addProperty("areaCode", areaCode);
        place.addProperty("detailAddress", "8 Harbour Road");
        a.add("address", place);
        Store.ADDRESSES.add("addressCode", a);
    }

    private ConfirmToBuyProductActivity confirm() throws Exception {
        ProductsApi api = new ProductsApi();
        api.productCode = "1";
        api.serial = serial;
        // The reply's obj is cast to ProductModel and handed to the screen as its extra, so the
        // page starts from the product as the backend serves it.
        Message reply = backend.call(RequestEntity.get(12970, false, api));
        Intent intent = new Intent(app, ConfirmToBuyProductActivity.class);
        intent.putExtra(ConfirmToBuyProductActivity.EXTRA_PRODUCT_BEAN, (ProductModel) reply.obj);
        ConfirmToBuyProductActivity page = Robolectric.buildActivity(ConfirmToBuyProductActivity.class, intent).setup().get();
        // setup() only starts the page and the address fills in later, so returning before this
        // wait would let a test read an empty address line.
        waitFor(() -> text(page, R.id.tv_buyer_address).startsWith("Lin Mei"));
        return page;
    }

    private static String text(ConfirmToBuyProductActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void buy(ConfirmToBuyProductActivity page) {
        page.findViewById(R.id.btn_buy_now).performClick();
        // The buy-now tap opens a confirm dialog, and the order is placed only when its positive
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    private List<JsonObject> trades() {
        return Store.TRADES.where(t -> "10001".equals(Store.text(t, "buyer")) && "1".equals(Store.text(t, "product")));
    }

    @Test
    public void theOrderShowsTotalsAndThePaymentStaysUnpaid() throws Exception {
        ConfirmToBuyProductActivity page = confirm();
        // The 10 shipping plus the 320 price gives the 330 total. The release-conditions line must
        // contain the city name.
        assertEquals("¥10.00", text(page, R.id.tv_show_trans_money));
        assertEquals("¥330.00", text(page, R.id.tv_show_total_money));
        assertTrue(text(page, R.id.tv_release_conditions).contains("厦门市"));

        buy(page);

        // With the payment answering unpaid, the page shows its cancel toast. The order still
        // exists, stored with status 5, and the page stays open.
        waitFor(() -> "支付取消,请到【我的】-【我买到的】重新支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, trades().size());
        assertEquals(5, (int) Store.number(trades().get(0), "bussinessStatus"));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aPaidOrderGoesOnToTheOrderPage() throws Exception {
        // Set before the page is built, so the one payment this test makes answers paid.
        PayTask.answerPaidForTest(true);
        ConfirmToBuyProductActivity page = confirm();

        buy(page);

        // A paid order closes the confirm page and starts the order detail screen for the new
        // trade's bussinessCode.
        waitFor(page::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BussinessDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Store.text(trades().get(0), "bussinessCode"), next.getStringExtra(BussinessDetailActivity.EXTRA_BUSSINESS_CODE));
    }

    @Test
    public void anotherAddressIsPickedFromTheAddressList() throws Exception {
        ConfirmToBuyProductActivity page = confirm();
        page.findViewById(R.id.layout_receive_address).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        // The address row opens ManagerAddressActivity in pick mode, and the test builds that
        // activity itself from the captured intent.
        assertTrue(pick.getBooleanExtra(ManagerAddressActivity.EXTRA_MODE, false));

        ManagerAddressActivity list = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is the second stored address. Choosing it finishes the picker and writes that
        // address back into the still-open confirm page.
        rows.performItemClick(null, 1, 0);

        assertTrue(list.isFinishing());
        assertTrue(text(page, R.id.tv_buyer_address).startsWith("Chen Hua"));
    }

    /** waitFor that moves the main Looper's clock on 10 ms each round. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StandInRule.waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }
}
