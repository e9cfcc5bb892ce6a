package com.zenvenia.mami.trade;

import static com.zenvenia.mami.StandInRule.waitFor;
import static com.zenvenia.mami.StandInRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.fragment.message.TradeStatusActivity;
import com.zenvenia.mami.fragment.publish.ChooseProductDictListActivity;
import com.zenvenia.mami.personal.AccountDetailActivity;
import com.zenvenia.mami.personal.PersonalAccountActivity;
import com.zenvenia.mami.zxing.MipcaActivityCapture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TradePaths;
import backend.UserPaths;

/**
 * Trades against the stand-in: the seller is the demo user, the buyer a second user;
 * each test puts one trade in the state its job starts from and drives the screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Qiniu's okhttp 3.2 can't read Conscrypt's trust manager
public class TradeFlowTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    private JsonObject seller;
    private JsonObject buyer;
    private JsonObject trade;

    @Before
    public void aTrade() {
        app = RuntimeEnvironment.getApplication();
        seller = Store.userByPhone(UserPaths.DEMO_PHONE);
        buyer = UserPaths.newUser("13900000001", UserPaths.appHash("123456"));
        JsonObject address = new JsonObject();
        address.addProperty("receiver", "Lin Mei");
        address.addProperty("receiverPhone", "13900000001");
        JsonObject place = new JsonObject();
        place.addProperty("provinceName", "Fujian");
        place.addProperty("cityName", "Xiamen");
        place.addProperty("areaName", "Siming");
        place.addProperty("detailAddress", "8 Harbour Road");
        address.add("address", place);
        String addressCode = Store.ADDRESSES.add("addressCode", address);
        JsonObject product = new JsonObject();
        product.addProperty("productName", "Pram");
        product.addProperty("productDesc", "Blue pram");
        product.addProperty("currentPrice", 120f);
        product.addProperty("originalPrice", 300f);
        product.addProperty("productStatus", "1");
        product.addProperty("user", Store.text(seller, "userCode"));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", backend.backend.url() + "/img/seed/pram.png");
        images.add(image);
        product.add("imageInfos", images);
        Store.PRODUCTS.add("productCode", product);
        trade = TradePaths.newTrade(buyer, product, "alipay", addressCode);
    }

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    private void as(JsonObject user) {
        backend.signIn(app, user);
    }

    private void at(int status) {
        trade.addProperty("bussinessStatus", status);
    }

    private int status() {
        return (int) Store.number(trade, "bussinessStatus");
    }

    private String code() {
        return Store.text(trade, "bussinessCode");
    }

    /** The trade as the app holds it after a list or detail reply. */
    private BussinessRecordModel model() {
        return new Gson().fromJson(TradePaths.view(trade), BussinessRecordModel.class);
    }

    /** Lets BaseUIOption's 300 ms double-tap guard pass. */
    private static void pause() throws InterruptedException {
        Thread.sleep(320);
    }

    private TradeActivity list(String type) throws InterruptedException {
        Intent intent = new Intent(app, TradeActivity.class).putExtra(TradeActivity.STATUS, type);
        TradeActivity activity = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.homepage_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** A view of the first row, after laying the list out again. */
    private static View row(Activity activity, int id) {
        RecyclerView rows = activity.findViewById(R.id.homepage_recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0).findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) row(activity, id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theSellerSeesTheTradeInSoldAndTheBuyerInBought() throws Exception {
        at(TradePaths.PAID);
        as(seller);
        TradeActivity sold = list(app.getString(R.string.sold_code));
        assertEquals("Blue pram", text(sold, R.id.productName));
        assertEquals(app.getString(R.string.send_goods), text(sold, R.id.btn_action));

        as(buyer);
        TradeActivity bought = list(app.getString(R.string.bought_code));
        assertEquals(app.getString(R.string.remind_send), text(bought, R.id.btn_action_two));
    }

    /** The codes of the trades the list holds, in its order. */
    private static List<String> codes(TradeActivity list) {
        RecyclerView rows = list.findViewById(R.id.homepage_recyclerView);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            TradeActivity.VHItem row = (TradeActivity.VHItem) list.adapter.createViewHolder(rows, 0);
            list.adapter.bindViewHolder(row, i);
            codes.add(row.model.getBussinessCode());
        }
        return codes;
    }

    @Test
    public void scrollingAtTheBottomAgainWhileTheNextPageLoadsAddsItOnce() throws Exception {
        for (int i = 0; i < 14; i++) {
            JsonObject more = Store.PRODUCTS.get(Store.text(trade, "product")).deepCopy();
            more.remove("productCode");
            more.addProperty("productStatus", "1");
            Store.PRODUCTS.add("productCode", more);
            TradePaths.newTrade(buyer, more, "alipay", null);
        }
        as(seller);
        TradeActivity sold = list(app.getString(R.string.sold_code));
        waitForReplies();
        RecyclerView rows = sold.findViewById(R.id.homepage_recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);

        sold.onScrollListener.onScrolled(rows, 0, 1);
        sold.onScrollListener.onScrolled(rows, 0, 1);

        int all = Store.TRADES.where(t -> Store.text(seller, "userCode").equals(Store.text(t, "user"))).size();
        waitFor(() -> rows.getAdapter().getItemCount() >= all);
        waitForReplies();
        List<String> codes = codes(sold);
        assertEquals(codes.toString(), all, codes.size());
        assertEquals(all, new HashSet<>(codes).size());
    }

    @Test
    public void payingMovesTheTradeToPaidOnlyWhenThePaymentAnswersPaid() throws Exception {
        as(buyer);
        TradeActivity bought = list(app.getString(R.string.bought_code));

        row(bought, R.id.btn_action).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.tip_pay_fail)));
        assertEquals(TradePaths.BOUGHT, status());

        PayTask.answerPaidForTest(true);
        row(bought, R.id.btn_action).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> status() == TradePaths.PAID);
        Intent detail = nextStarted();
        assertEquals(BussinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(BussinessDetailActivity.EXTRA_SUCCESS_PAID));
    }

    @Test
    public void confirmingReceiptMovesTheShippedTradeToReceived() throws Exception {
        at(TradePaths.SHIPPED);
        as(buyer);
        TradeActivity bought = list(app.getString(R.string.bought_code));

        row(bought, R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        waitFor(() -> status() == TradePaths.RECEIVED);
        waitFor(() -> app.getString(R.string.trade_evaluation).equals(text(bought, R.id.btn_action)));
    }

    /** The buyer pays the trade from the bought list, the payment answering paid. */
    private void paid() throws InterruptedException {
        PayTask.answerPaidForTest(true);
        as(buyer);
        row(list(app.getString(R.string.bought_code)), R.id.btn_action).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> status() == TradePaths.PAID);
    }

    /** Waits until the seller's account screen shows these available and frozen balances. */
    private void sellerAccountShows(String available, String frozen) throws InterruptedException {
        as(seller);
        PersonalAccountActivity account = Robolectric.buildActivity(PersonalAccountActivity.class).setup().get();
        waitFor(() -> available.equals(((TextView) account.findViewById(R.id.tv_account_balance)).getText().toString())
                && frozen.equals(((TextView) account.findViewById(R.id.tv_block_record)).getText().toString()));
    }

    @Test
    public void aSaleIsFrozenWhenPaidAndReachesTheSellersBalanceOnReceipt() throws Exception {
        paid();
        sellerAccountShows("128.50", "150.00"); // the seed's 128.50 and 30.00, the 120 frozen

        at(TradePaths.SHIPPED);
        as(buyer);
        row(list(app.getString(R.string.bought_code)), R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> status() == TradePaths.RECEIVED);

        sellerAccountShows("248.50", "30.00");
        Intent details = new Intent(app, AccountDetailActivity.class).putExtra(AccountDetailActivity.EXTRA_UD_TYPE, "available");
        AccountDetailActivity ledger = Robolectric.buildActivity(AccountDetailActivity.class, details).setup().get();
        ListView rows = ledger.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("+120.0", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_occ_money)).getText().toString());
    }

    @Test
    public void aReturnTheSellerAcceptsTakesTheRefundOffAndFreesTheRest() throws Exception {
        paid();
        JsonObject refund = new JsonObject();
        refund.addProperty("bussinessCode", code());
        refund.addProperty("afrApplyAmount", 100);
        Store.table("refunds").add("afrCode", refund);
        at(TradePaths.REFUND_ASKED);

        as(seller);
        TradeActivity sold = list(app.getString(R.string.sold_code));
        assertEquals(app.getString(R.string.comfirm_ret), text(sold, R.id.btn_action));
        row(sold, R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> status() == TradePaths.RETURNED);

        sellerAccountShows("148.50", "30.00"); // 100 back to the buyer, 20 to the seller
    }

    @Test
    public void aReminderReachesTheSellerOnlyForAPaidTrade() throws Exception {
        at(TradePaths.PAID);
        as(buyer);
        TradeActivity bought = list(app.getString(R.string.bought_code));

        row(bought, R.id.btn_action_two).performClick();

        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.tip_remind_send_success)));
        JsonArray events = trade.getAsJsonArray("bussinessEvents");
        assertEquals("买家提醒卖家发货",
                Store.text(events.get(events.size() - 1).getAsJsonObject(), "bsEventComments"));
    }

    @Test
    public void closingAnUnpaidTradeThenRepublishingPutsTheProductBackOnSale() throws Exception {
        as(seller);
        TradeActivity sold = list(app.getString(R.string.sold_code));
        row(sold, R.id.action_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // close trade
        waitFor(() -> status() == TradePaths.CLOSED);

        TradeActivity reopened = list(app.getString(R.string.sold_code));
        assertEquals(app.getString(R.string.republish), text(reopened, R.id.btn_action));
        ShadowToast.reset();
        row(reopened, R.id.btn_action).performClick();

        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.commit_success)));
        assertEquals("1", Store.text(Store.PRODUCTS.get(Store.text(trade, "product")), "productStatus"));
    }

    @Test
    public void callingTheBuyerAsksFirstThenDialsTheirNumber() throws Exception {
        at(TradePaths.SHIPPED);
        as(seller);
        TradeActivity sold = list(app.getString(R.string.sold_code));

        row(sold, R.id.btn_action).performClick(); // contact buyer
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // call
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void theDetailShowsTheTradeAndOpensItsHistory() throws Exception {
        at(TradePaths.SHIPPED);
        trade.addProperty("logistic", "sf");
        trade.addProperty("liBillNo", "SF1001");
        as(buyer);
        Intent intent = new Intent(app, BussinessDetailActivity.class)
                .putExtra(BussinessDetailActivity.EXTRA_BUSSINESS_CODE, code());
        BussinessDetailActivity detail = Robolectric.buildActivity(BussinessDetailActivity.class, intent).setup().get();
        TextView express = detail.findViewById(R.id.tv_express_no);
        waitFor(() -> "SF1001".equals(express.getText().toString()));
        assertEquals("FujianXiamenSiming8 Harbour Road", ((TextView) detail.findViewById(R.id.tv_receive_address)).getText().toString());
        assertEquals(app.getString(R.string.buyer_mind_word2), ((TextView) detail.findViewById(R.id.tv_mind_word)).getText().toString());
        assertEquals(app.getString(R.string.comfirm_receive), ((TextView) detail.findViewById(R.id.tv_action)).getText().toString());

        pause();
        detail.findViewById(R.id.head_layout).performClick();
        Intent history = nextStarted();
        assertTrue(history.getBooleanExtra(TradeStatusActivity.SINGLE_TRADE, false));
        TradeStatusActivity timeline = Robolectric.buildActivity(TradeStatusActivity.class, history).setup().get();
        assertEquals(1, ((RecyclerView) timeline.findViewById(R.id.homepage_recyclerView)).getAdapter().getItemCount());
    }

    private DeliveryActivity delivery() {
        at(TradePaths.PAID);
        as(seller);
        Intent intent = new Intent(app, DeliveryActivity.class)
                .putExtra(DeliveryActivity.EXTRA_BUSSINESS_BEAN, model());
        return Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
    }

    @Test
    public void shippingWithACourierAndAScannedWaybillMarksTheTradeShipped() throws Exception {
        DeliveryActivity delivery = delivery();
        delivery.findViewById(R.id.layout_select_express).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        delivery.findViewById(R.id.zxing).performClick();
        Intent scan = shadowOf(delivery).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        shadowOf(delivery).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SF20240001"));

        delivery.findViewById(R.id.tv_action_commit).performClick();

        waitFor(delivery::isFinishing);
        assertEquals(TradePaths.SHIPPED, status());
        assertEquals("SF20240001", Store.text(trade, "liBillNo"));
        assertEquals("sf", Store.text(trade, "logistic"));
    }

    @Test
    public void shippingWithAnEmptyWaybillShowsTheCodesMessage() throws Exception {
        DeliveryActivity delivery = delivery();
        delivery.findViewById(R.id.layout_select_express).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        delivery.findViewById(R.id.tv_action_commit).performClick();

        assertEquals(app.getString(R.string.tip_input_express), ShadowToast.getTextOfLatestToast());
        assertEquals(TradePaths.PAID, status());
    }

    @Test
    public void evaluatingAReceivedTradeStoresTheRatingForTheCheckScreen() throws Exception {
        at(TradePaths.RECEIVED);
        as(buyer);
        Intent intent = new Intent(app, EvaluationActivity.class)
                .putExtra(EvaluationActivity.EVALUATION_CODE, model());
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ((android.widget.RatingBar) evaluation.findViewById(R.id.product_ratingBar)).setRating(4f);
        ((EditText) evaluation.findViewById(R.id.product_editText)).setText("Clean and as described");

        evaluation.findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> status() == TradePaths.EVALUATED);
        as(seller);
        Intent check = new Intent(app, CheckEvaluationActivity.class)
                .putExtra(CheckEvaluationActivity.CHECK_EVALUATION, model());
        CheckEvaluationActivity shown = Robolectric.buildActivity(CheckEvaluationActivity.class, check).setup().get();
        EditText comment = shown.findViewById(R.id.product_editText);
        waitFor(() -> "Clean and as described".equals(comment.getText().toString()));
        assertEquals(4f, ((android.widget.RatingBar) shown.findViewById(R.id.product_ratingBar)).getRating(), 0.01f);
    }

    @Test
    public void checkingATradeWithoutAnEvaluationClosesTheProgressAndLetsTheUserGoBack() throws Exception {
        at(TradePaths.RECEIVED);
        as(seller);
        Intent check = new Intent(app, CheckEvaluationActivity.class)
                .putExtra(CheckEvaluationActivity.CHECK_EVALUATION, model());
        CheckEvaluationActivity shown = Robolectric.buildActivity(CheckEvaluationActivity.class, check).setup().get();

        waitFor(() -> ShadowToast.showedToast("这笔交易还没有评价"));
        assertNull(shown.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment"));
        shown.findViewById(R.id.view_top_return).performClick();
        assertTrue(shown.isFinishing());
    }

    private ApplyReturnActivity applyReturn() {
        at(TradePaths.SHIPPED);
        as(buyer);
        Intent intent = new Intent(app, ApplyReturnActivity.class)
                .putExtra(ApplyReturnActivity.EXTRA_BUSSINESS, model())
                .putExtra(ApplyReturnActivity.EXTRA_RETURN_TYPE, "money");
        return Robolectric.buildActivity(ApplyReturnActivity.class, intent).setup().get();
    }

    @Test
    public void aRefundWithAReasonAndAPhotoReachesTheStandIn() throws Exception {
        ApplyReturnActivity refund = applyReturn();
        refund.findViewById(R.id.layout_return_reason).performClick();
        Intent choose = shadowOf(refund).getNextStartedActivityForResult().intent;
        ChooseProductDictListActivity reasons = Robolectric.buildActivity(ChooseProductDictListActivity.class, choose).setup().get();
        ListView list = reasons.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 0);
        shadowOf(refund).receiveResult(choose, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());

        File photo = File.createTempFile("damage", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        GridView grid = refund.findViewById(R.id.grid_view);
        pause();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_add_photo).performClick();
        Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        ((EditText) refund.findViewById(R.id.edit_return_amount)).setText("100");
        ((EditText) refund.findViewById(R.id.edit_return_desc)).setText("The wheel is broken");

        refund.findViewById(R.id.tv_action_commit).performClick();

        waitFor(() -> status() == TradePaths.REFUND_ASKED);
        JsonObject asked = Store.table("refunds").all().get(0);
        assertEquals("Damaged in transit", Store.text(asked, "afrApplyReason"));
        String url = Store.text(asked.getAsJsonArray("refundImageInfos").get(0).getAsJsonObject(), "imageUrl");
        assertTrue(url, url.startsWith(backend.backend.url() + "/img/return/"));
        assertNotNull(Store.IMAGES.get(url.substring((backend.backend.url() + "/img/").length())));
    }

    @Test
    public void aRefundAboveThePriceShowsTheCodesMessage() throws Exception {
        ApplyReturnActivity refund = applyReturn();
        ((EditText) refund.findViewById(R.id.edit_return_amount)).setText("500");

        refund.findViewById(R.id.tv_action_commit).performClick();

        assertEquals("退款金额不能大于交易总金额", ShadowToast.getTextOfLatestToast());
        assertEquals(TradePaths.SHIPPED, status());
    }

    @Test
    public void aRefundUpToTheShownTotalPassesTheAmountCheck() throws Exception {
        trade.addProperty("productTransFee", 10f);
        trade.addProperty("productTotalAmount", 130f);
        ApplyReturnActivity refund = applyReturn();
        ((EditText) refund.findViewById(R.id.edit_return_amount)).setText("125");

        refund.findViewById(R.id.tv_action_commit).performClick();

        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnAmountOfOnlyAPointAsksForTheAmountAndStaysOnTheScreen() throws Exception {
        ApplyReturnActivity refund = applyReturn();
        ((EditText) refund.findViewById(R.id.edit_return_amount)).setText(".");

        refund.findViewById(R.id.tv_action_commit).performClick();

        assertEquals("请输入退款金额~", ShadowToast.getTextOfLatestToast());
        assertFalse(refund.isFinishing());
        assertEquals(TradePaths.SHIPPED, status());
    }
}
