package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Paths of the stand-in backend (see {@link Backend}) for trades 12957-12959, 12888-12891, couriers 12945, evaluation 12964/12965, refund 12890, publish 12939, dict 66340, publish recommendations 12981, delete/republish/refresh 12976/12977.
 * <p>
 * A trade is a Store.TRADES row in the BussinessRecordModel shape, keyed by bussinessCode, holding
 * the codes of its seller (user), buyer and product and its events; answers attach the product,
 * the users, the address, the courier and the evaluation as they are now. Each request may move
 * the status only along the trade's path (TradeStatusEnum numbers): bought 5, paid 6, shipped 7,
 * received 8, evaluated 2; refund asked 9, returned 10, complained 11; closed or cancelled 12.
 * A move the status doesn't allow is refused. {@link #newTrade} makes the row a purchase (12944)
 * starts. Products are Store.PRODUCTS rows (ProductModel shape); productStatus "1" on sale,
 * "2" in a trade, "3" sold, "4" off the shelf. It also counts finished shares (share/shareCallBack).
 */
public final class TradePaths {

    private TradePaths() {
    }

    public static final int EVALUATED = 2;
    public static final int BOUGHT = 5;
    public static final int PAID = 6;
    public static final int SHIPPED = 7;
    public static final int RECEIVED = 8;
    public static final int REFUND_ASKED = 9;
    public static final int RETURNED = 10;
    public static final int COMPLAINED = 11;
    public static final int CLOSED = 12;

    /** Records per page of a trade list (the app pages with the last code it holds). */
    static final int PAGE = 10;

    /** Couriers (LogisticInfoModel rows) and dictionary entries (DictModel rows). */
    static final String COURIERS = "couriers";
    static final String DICTS = "dicts";
    static final String REFUNDS = "refunds";

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        String[][] couriers = {{"sf", "SF Express"}, {"ems", "EMS"}, {"yto", "YTO Express"}, {"zto", "ZTO Express"}};
        for (String[] c : couriers) {
            JsonObject row = new JsonObject();
            row.addProperty("logisticCode", c[0]);
            row.addProperty("logisticName", c[1]);
            row.addProperty("logisticStatus", 1);
            Store.table(COURIERS).add("logisticCode", row);
        }
        for (String reason : new String[]{"Not as described", "Damaged in transit", "Wrong item", "Changed my mind"}) {
            JsonObject row = new JsonObject();
            row.addProperty("dictionaryName", reason);
            row.addProperty("dictionaryParentCode", "refundReason");
            Store.table(DICTS).add("dictionaryCode", row);
        }

        b.on("bussiness/queryBussinessList", TradePaths::list);
        b.on("bussiness/queryBussinessDetail", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("code"), me);
            if (r.getInt("paySuccess", 0) == 1 && status(trade) == BOUGHT && isBuyer(trade, me)) {
                move(trade, me, PAID, "买家已付款");
            }
            return view(trade);
        });
        b.on("bussiness/receiptGoods", r -> change(r, true, RECEIVED, "买家已确认收货", SHIPPED));
        b.on("bussiness/returnGoods", r -> change(r, false, RETURNED, "卖家已同意退货", REFUND_ASKED));
        b.on("bussiness/closeBussiness", r -> change(r, false, CLOSED, "卖家已关闭订单", BOUGHT));
        b.on("bussiness/cancelBussiness", r -> change(r, true, CLOSED, "买家已取消订单", BOUGHT));
        b.on("bussiness/representationsBussiness", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("bussinessCode"), me);
            allow(trade, REFUND_ASKED);
            move(trade, me, COMPLAINED, "A complaint was filed");
            return view(trade);
        });
        b.on("bussiness/remindDelivery", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("bussinessCode"), me);
            if (!isBuyer(trade, me)) {
                throw new Backend.Fail("只有买家才能提醒发货");
            }
            allow(trade, PAID);
            event(trade, me, PAID, "买家提醒卖家发货");
            return "reminded";
        });
        b.on("bussiness/sendGoods", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("bussinessCode"), me);
            if (isBuyer(trade, me)) {
                throw new Backend.Fail("只有卖家才能发货");
            }
            allow(trade, PAID);
            String type = r.get("deliveryType", "express");
            trade.addProperty("deliveryType", type);
            if ("express".equals(type)) {
                String courier = r.need("logisticCode");
                if (Store.table(COURIERS).get(courier) == null) {
                    throw new Backend.Fail("快递公司不存在");
                }
                trade.addProperty("logistic", courier);
                trade.addProperty("liBillNo", r.need("liBillNo"));
                move(trade, me, SHIPPED, "已通过" + Store.text(Store.table(COURIERS).get(courier), "logisticName")
                        + "发货，运单号" + r.get("liBillNo"));
            } else {
                move(trade, me, SHIPPED, "已当面交付");
            }
            return view(trade);
        });
        b.on("logisticInfo/getLogistics", r -> {
            r.user();
            return Store.table(COURIERS).all();
        });
        b.on("evaluation/saveEvaluation", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("bussinessCode"), me);
            if (!isBuyer(trade, me)) {
                throw new Backend.Fail("只有买家才能评价");
            }
            allow(trade, RECEIVED);
            double grade = r.getDouble("evaluateGrade", 0);
            if (grade < 1 || grade > 5) {
                throw new Backend.Fail("请打1到5分");
            }
            evaluate(trade, me, grade, r.get("evaluateCommets", ""));
            return view(trade);
        });
        b.on("evaluation/getEvaluation", r -> {
            r.user();
            JsonObject trade = Store.TRADES.get(r.need("code"));
            JsonObject e = trade == null ? null : Store.EVALUATIONS.get(Store.text(trade, "evaluation_greenid"));
            if (e == null) {
                throw new Backend.Fail("这笔交易还没有评价");
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(evaluationView(e));
            return list;
        });
        b.on("appforRefund/addForRefund", r -> {
            JsonObject me = r.user();
            JsonObject trade = party(r.need("bussinessRecord.bussinessCode"), me);
            if (!isBuyer(trade, me)) {
                throw new Backend.Fail("只有买家才能申请退款");
            }
            allow(trade, PAID, SHIPPED);
            double amount = r.getDouble("afrApplyAmount", 0);
            if (amount <= 0 || amount > Store.number(trade, "productTotalAmount")) {
                throw new Backend.Fail("退款金额需大于0，且不能超过实付金额");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("bussinessCode", Store.text(trade, "bussinessCode"));
            refund.addProperty("afrApplyAmount", amount);
            refund.addProperty("afrApplyReason", r.need("afrApplyReason"));
            refund.addProperty("afrApplyComment", r.get("afrApplyComment", ""));
            refund.add("refundImageInfos", r.list("refundImageInfos"));
            refund.addProperty("user", Store.text(me, "userCode"));
            refund.addProperty("afrTime", UserPaths.now());
            Store.table(REFUNDS).add("afrCode", refund);
            move(trade, me, REFUND_ASKED, "买家申请退款：" + r.get("afrApplyReason"));
            return "refund asked";
        });
        b.on("dictionary/getDictionarys", r -> {
            String parent = r.get("parentCode", "");
            return Store.table(DICTS).where(d -> parent.equals(Store.text(d, "dictionaryParentCode")));
        });
        b.on("product/releaseProduct", TradePaths::release);
        b.on("product/queryRecommandProducts", r -> {
            JsonObject me = r.userOrNull();
            String mine = me == null ? "" : Store.text(me, "userCode");
            String except = r.get("productCode", "");
            List<JsonObject> found = Store.PRODUCTS.where(p -> "1".equals(Store.text(p, "productStatus"))
                    && !except.equals(Store.text(p, "productCode")) && !mine.equals(Store.text(p, "user")));
            Collections.reverse(found);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : found.subList(0, Math.min(9, found.size()))) {
                out.add(productView(p, me));
            }
            return out;
        });
        // a finished share (PublishSuccessActivity, ShareReduxPopupWindow): "data" holds {sourceCode, type, serial}
        b.on("share/shareCallBack", r -> {
            JsonObject data = JsonParser.parseString(r.need("data")).getAsJsonObject();
            JsonObject user = Store.userBySerial(Store.text(data, "serial"));
            if (user != null) {
                user.addProperty("shareNum", (int) Store.number(user, "shareNum") + 1);
            }
            JsonObject product = "product".equals(Store.text(data, "type"))
                    ? Store.PRODUCTS.get(Store.text(data, "sourceCode")) : null;
            if (product != null) {
                product.addProperty("sharedNums", (int) Store.number(product, "sharedNums") + 1);
            }
            return "shared";
        });
        b.on("product/deleteProduct", r -> shelf(r, "1", "4", "只有在售的宝贝才能下架"));
        b.on("product/reReleaseProduct", r -> shelf(r, "4", "1", "只有已下架的宝贝才能重新上架"));
    }

    // ---- trades ----

    /**
     * A purchase: a new trade of buyer for product (status 5, waiting for payment) with the address
     * (a Store.ADDRESSES code, may be null) and channel ("alipay"/"weixin"); the product goes to
     * status "2". The buying path (12944) calls this; an unpaid trade of the same buyer for the
     * same product is answered again rather than doubled.
     */
    public static JsonObject newTrade(JsonObject buyer, JsonObject product, String channel, String addressCode) {
        String buyerCode = Store.text(buyer, "userCode");
        String productCode = Store.text(product, "productCode");
        JsonObject unpaid = unpaidTrade(buyer, product);
        if (unpaid != null) {
            unpaid.addProperty("bussinessChannel", channel);
            return unpaid;
        }
        if (!"1".equals(Store.text(product, "productStatus"))) {
            throw new Backend.Fail("这件宝贝已不在售");
        }
        if (buyerCode.equals(Store.text(product, "user"))) {
            throw new Backend.Fail("不能购买自己发布的宝贝");
        }
        JsonObject t = new JsonObject();
        t.addProperty("bussinessCode", "BR" + (100000 + Integer.parseInt(Store.TRADES.newId())));
        t.addProperty("bussinessTime", UserPaths.now());
        t.addProperty("bussinessUpdateTime", UserPaths.now());
        t.addProperty("bussinessStatus", BOUGHT);
        t.addProperty("bussinessChannel", channel);
        t.addProperty("bussinessSource", "android");
        t.addProperty("user", Store.text(product, "user"));
        t.addProperty("buyer", buyerCode);
        t.addProperty("product", productCode);
        double price = Store.number(product, "currentPrice");
        double fee = Store.number(product, "transFee");
        t.addProperty("productPrice", price);
        t.addProperty("productTransFee", fee);
        t.addProperty("productTotalAmount", price + fee);
        if (addressCode != null) {
            t.addProperty("receiveAddressCode", addressCode);
            t.addProperty("address_greenid", addressCode);
        }
        t.add("bussinessEvents", new JsonArray());
        Store.TRADES.add("bussinessCode", t);
        event(t, buyer, BOUGHT, "买家已下单");
        product.addProperty("productStatus", "2");
        return t;
    }

    /**
     * The buyer's trade for the product still waiting for payment, or null. Paying again from the
     * trade list or detail (TradeController) asks 12944 for the product without an address.
     */
    public static JsonObject unpaidTrade(JsonObject buyer, JsonObject product) {
        String buyerCode = Store.text(buyer, "userCode");
        String productCode = Store.text(product, "productCode");
        for (JsonObject t : Store.TRADES.where(t -> buyerCode.equals(Store.text(t, "buyer"))
                && productCode.equals(Store.text(t, "product")) && status(t) == BOUGHT)) {
            return t;
        }
        return null;
    }

    /** The trade as the app parses it (BussinessRecordModel) with its relations as they are now. */
    public static JsonObject view(JsonObject trade) {
        JsonObject out = trade.deepCopy();
        JsonObject product = Store.PRODUCTS.get(Store.text(trade, "product"));
        if (product != null) {
            out.add("productInfo", productView(product, null));
        }
        JsonObject seller = Store.userByCode(Store.text(trade, "user"));
        if (seller != null) {
            out.add("sellerUser", UserPaths.view(seller, null));
        }
        JsonObject buyer = Store.userByCode(Store.text(trade, "buyer"));
        if (buyer != null) {
            out.add("buyerUser", UserPaths.view(buyer, null));
        }
        JsonObject address = Store.ADDRESSES.get(Store.text(trade, "receiveAddressCode"));
        if (address != null) {
            out.add("receiveAddress", address.deepCopy());
        }
        JsonObject courier = Store.table(COURIERS).get(Store.text(trade, "logistic"));
        if (courier != null) {
            out.add("logisticInfo", courier.deepCopy());
        }
        JsonObject evaluation = Store.EVALUATIONS.get(Store.text(trade, "evaluation_greenid"));
        if (evaluation != null) {
            out.add("evaluation", evaluation.deepCopy());
        }
        if (!out.has("bussinessEvents")) {
            out.add("bussinessEvents", new JsonArray());
        }
        return out;
    }

    /** 12957: the signed-in user's trades of one kind, newest first, PAGE at a time after lastCode. */
    static Object list(Backend.Request r) {
        JsonObject me = r.user();
        String code = Store.text(me, "userCode");
        String type = r.get("type", "");
        List<JsonObject> rows;
        switch (type) {
            case "sold":
                rows = Store.TRADES.where(t -> code.equals(Store.text(t, "user")));
                break;
            case "bought":
                rows = Store.TRADES.where(t -> code.equals(Store.text(t, "buyer")));
                break;
            case "news":
                rows = Store.TRADES.where(t -> code.equals(Store.text(t, "user")) || code.equals(Store.text(t, "buyer")));
                rows.sort((x, y) -> Store.text(x, "bussinessUpdateTime").compareTo(Store.text(y, "bussinessUpdateTime")));
                break;
            case "evaluation":
                String seller = r.get("userCode", code);
                rows = Store.TRADES.where(t -> seller.equals(Store.text(t, "user")) && status(t) == EVALUATED);
                break;
            case "selling":
                rows = new ArrayList<>();
                for (JsonObject p : Store.PRODUCTS.where(p -> code.equals(Store.text(p, "user"))
                        && "1".equals(Store.text(p, "productStatus")))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("bussinessCode", "P" + Store.text(p, "productCode"));
                    t.addProperty("bussinessStatus", 1);
                    t.addProperty("bussinessTime", Store.text(p, "createDate"));
                    t.addProperty("user", code);
                    t.addProperty("product", Store.text(p, "productCode"));
                    t.addProperty("productPrice", Store.number(p, "currentPrice"));
                    t.addProperty("productTotalAmount", Store.number(p, "currentPrice"));
                    rows.add(t);
                }
                break;
            default:
                throw new Backend.Fail("未知的列表类型：" + type);
        }
        Collections.reverse(rows);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject t : Store.page(rows, "bussinessCode", r.get("lastCode"), PAGE)) {
            page.add(view(t));
        }
        return page;
    }

    /** A 12888 move: the buyer (or the seller) moves the trade to status when it is in one of from. */
    static Object change(Backend.Request r, boolean byBuyer, int status, String comment, int... from) {
        JsonObject me = r.user();
        JsonObject trade = party(r.need("bussinessCode"), me);
        if (isBuyer(trade, me) != byBuyer) {
            throw new Backend.Fail(byBuyer ? "只有买家才能进行此操作" : "只有卖家才能进行此操作");
        }
        allow(trade, from);
        move(trade, me, status, comment);
        return view(trade);
    }

    /** The trade with that code when the user is its buyer or seller; a failure otherwise. */
    static JsonObject party(String code, JsonObject me) {
        JsonObject trade = Store.TRADES.get(code);
        String mine = Store.text(me, "userCode");
        if (trade == null || !(mine.equals(Store.text(trade, "user")) || mine.equals(Store.text(trade, "buyer")))) {
            throw new Backend.Fail("交易不存在");
        }
        return trade;
    }

    static boolean isBuyer(JsonObject trade, JsonObject me) {
        return Store.text(me, "userCode").equals(Store.text(trade, "buyer"));
    }

    static int status(JsonObject trade) {
        return (int) Store.number(trade, "bussinessStatus");
    }

    /** Refuses the request unless the trade is in one of the statuses. */
    static void allow(JsonObject trade, int... statuses) {
        for (int s : statuses) {
            if (status(trade) == s) {
                return;
            }
        }
        throw new Backend.Fail("交易当前的状态不能进行此操作");
    }

    /** Moves the trade to status (an event records it); the seller's money and the product follow. */
    static void move(JsonObject trade, JsonObject by, int status, String comment) {
        trade.addProperty("bussinessStatus", status);
        event(trade, by, status, comment);
        money(trade, status);
        JsonObject product = Store.PRODUCTS.get(Store.text(trade, "product"));
        if (product != null) {
            if (status == RECEIVED) {
                product.addProperty("productStatus", "3");
            } else if (status == CLOSED || status == RETURNED) {
                product.addProperty("productStatus", "4");
            }
        }
    }

    /**
     * The seller's money for the trade, each move with its ledger rows: paid, the total is frozen (kept on the trade
     * as frozenAmount); received, what is frozen becomes available; a return the seller accepted, the refund asked
     * (at most what is frozen, all of it without a refund row) leaves the account and the rest becomes available.
     */
    static void money(JsonObject trade, int status) {
        JsonObject seller = Store.userByCode(Store.text(trade, "user"));
        double frozen = Store.number(trade, "frozenAmount");
        String code = Store.text(trade, "bussinessCode");
        String channel = Store.text(trade, "bussinessChannel");
        if (seller == null) {
            return;
        }
        if (status == PAID) {
            double total = Store.number(trade, "productTotalAmount");
            trade.addProperty("frozenAmount", total);
            AccountPaths.book(seller, "block", total, "订单" + code + "买家已付款，确认收货后转入余额", channel);
        } else if ((status == RECEIVED || status == RETURNED) && frozen > 0) {
            trade.addProperty("frozenAmount", 0);
            double refund = 0;
            if (status == RETURNED) {
                refund = frozen;
                for (JsonObject r : Store.table(REFUNDS).where(r -> code.equals(Store.text(r, "bussinessCode")))) {
                    refund = Math.min(frozen, Store.number(r, "afrApplyAmount"));
                }
            }
            AccountPaths.book(seller, "block", -frozen, status == RECEIVED ? "订单" + code + "买家已确认收货"
                    : "订单" + code + "退货，退款" + AccountPaths.money(refund) + "元", channel);
            if (frozen > refund) {
                AccountPaths.book(seller, "available", frozen - refund, "订单" + code + "货款", channel);
            }
        }
    }

    /** Adds a BussinessEventModel to the trade's history. */
    static void event(JsonObject trade, JsonObject by, int status, String comment) {
        if (!trade.has("bussinessEvents") || !trade.get("bussinessEvents").isJsonArray()) {
            trade.add("bussinessEvents", new JsonArray());
        }
        JsonArray events = trade.getAsJsonArray("bussinessEvents");
        JsonObject e = new JsonObject();
        e.addProperty("bsEventCode", Store.text(trade, "bussinessCode") + "-" + (events.size() + 1));
        e.addProperty("bussinessCode", Store.text(trade, "bussinessCode"));
        e.addProperty("bsEventType", String.valueOf(status));
        e.addProperty("bsEventStatus", status);
        e.addProperty("bsEventComments", comment);
        e.addProperty("bsEventUserCode", Store.text(by, "userCode"));
        e.addProperty("bsEventTime", UserPaths.now());
        events.add(e);
        trade.addProperty("bussinessUpdateTime", UserPaths.now());
    }

    /** The buyer's evaluation of the trade (an EVALUATIONS row, EvaluationDetailModel shape); the trade moves to EVALUATED. */
    static void evaluate(JsonObject trade, JsonObject buyer, double grade, String words) {
        JsonObject e = new JsonObject();
        e.addProperty("bussinessCode", Store.text(trade, "bussinessCode"));
        e.addProperty("evaluateType", "buyer");
        e.addProperty("evaluateGrade", grade);
        e.addProperty("evaluateStatus", 1);
        e.addProperty("evaluateTime", UserPaths.now());
        e.addProperty("evaluateCommets", words);
        e.addProperty("user", Store.text(trade, "user"));
        e.addProperty("buyer", Store.text(trade, "buyer"));
        e.addProperty("product", Store.text(trade, "product"));
        trade.addProperty("evaluation_greenid", Store.EVALUATIONS.add("evaluateCode", e));
        move(trade, buyer, EVALUATED, "买家已评价");
    }

    static JsonObject evaluationView(JsonObject e) {
        JsonObject out = e.deepCopy();
        JsonObject seller = Store.userByCode(Store.text(e, "user"));
        JsonObject buyer = Store.userByCode(Store.text(e, "buyer"));
        JsonObject product = Store.PRODUCTS.get(Store.text(e, "product"));
        if (seller != null) {
            out.add("sellerUser", UserPaths.view(seller, null));
        }
        if (buyer != null) {
            out.add("buyerUser", UserPaths.view(buyer, null));
        }
        if (product != null) {
            out.add("productInfo", productView(product, null));
        }
        return out;
    }

    // ---- products ----

    /** A product as the app parses it (ProductModel): its images and its seller (seen by viewer, may be null). */
    public static JsonObject productView(JsonObject product, JsonObject viewer) {
        JsonObject out = product.deepCopy();
        if (!out.has("imageInfos") || !out.get("imageInfos").isJsonArray()) {
            out.add("imageInfos", new JsonArray());
        }
        JsonObject seller = Store.userByCode(Store.text(product, "user"));
        if (seller != null) {
            out.add("userInfo", UserPaths.view(seller, viewer));
        }
        return out;
    }

    /** 12939: publishes a product, or changes one of the user's own when productCode comes. */
    static Object release(Backend.Request r) {
        JsonObject me = r.user();
        JsonArray images = r.list("productImages");
        if (images.size() == 0) {
            throw new Backend.Fail("请至少添加一张照片");
        }
        String name = r.need("productName").trim();
        if (name.length() < 2 || name.length() > 20) {
            throw new Backend.Fail("标题需要2到20个字");
        }
        double price = r.getDouble("currentPrice", 0);
        if (price <= 0) {
            throw new Backend.Fail("请填写售价");
        }
        JsonObject p;
        if (r.has("productCode")) {
            p = myProduct(me, r.get("productCode"));
        } else {
            p = new JsonObject();
            p.addProperty("user", Store.text(me, "userCode"));
            p.addProperty("createDate", UserPaths.now());
            p.addProperty("productStatus", "1");
            p.addProperty("favoriteNums", 0);
            p.addProperty("messageNums", 0);
            p.addProperty("sharedNums", 0);
            p.addProperty("browseNum", 0);
            String fresh = Store.PRODUCTS.newId();
            while (Store.PRODUCTS.get(fresh) != null) {
                fresh = Store.PRODUCTS.newId();
            }
            p.addProperty("productCode", fresh);
            Store.PRODUCTS.put(fresh, p);
        }
        String code = Store.text(p, "productCode");
        p.addProperty("productName", name);
        p.addProperty("productDesc", r.get("productDesc", ""));
        p.addProperty("currentPrice", price);
        p.addProperty("originalPrice", r.getDouble("originalPrice", 0));
        p.addProperty("someNew", r.get("someNew", ""));
        p.addProperty("topDate", UserPaths.now());
        for (String field : new String[]{"longitude", "latitude"}) {
            if (r.has(field)) {
                p.addProperty(field, r.get(field));
            }
        }
        if (r.has("address.cityCode")) {
            JsonObject address = new JsonObject();
            for (String field : new String[]{"provinceCode", "cityCode", "areaCode"}) {
                address.addProperty(field, r.get("address." + field, ""));
            }
            p.add("address", address);
            p.addProperty("province_greenid", r.get("address.provinceCode", ""));
            p.addProperty("city_greenid", r.get("address.cityCode", ""));
            p.addProperty("area_greenid", r.get("address.areaCode", ""));
        }
        JsonArray infos = new JsonArray();
        for (JsonElement e : images) {
            JsonObject sent = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String url = Store.text(sent, "imageUrl");
            if (!url.startsWith("http")) {
                throw new Backend.Fail("有照片没有上传成功");
            }
            JsonObject info = new JsonObject();
            info.addProperty("imageCode", code + "-" + (infos.size() + 1));
            info.addProperty("imageType", "product");
            info.addProperty("sourceCode", code);
            info.addProperty("imageUrl", url);
            info.addProperty("imageStatus", 1);
            info.addProperty("imageAddTime", UserPaths.now());
            info.addProperty("imageAdder", Store.text(me, "userCode"));
            if (sent.has("imageInfoLabels")) {
                info.add("imageInfoLabels", sent.get("imageInfoLabels"));
            }
            infos.add(info);
        }
        p.add("imageInfos", infos);
        return productView(p, me);
    }

    /** The user's own product with that code; a failure otherwise. */
    static JsonObject myProduct(JsonObject me, String code) {
        JsonObject p = Store.PRODUCTS.get(code);
        if (p == null || !Store.text(me, "userCode").equals(Store.text(p, "user"))) {
            throw new Backend.Fail("您没有这件商品");
        }
        return p;
    }

    /** 12976/12977: the owner moves a product from one shelf status to another. */
    static Object shelf(Backend.Request r, String from, String to, String refusal) {
        JsonObject p = myProduct(r.user(), r.need("productCode"));
        if (!from.equals(Store.text(p, "productStatus"))) {
            throw new Backend.Fail(refusal);
        }
        p.addProperty("productStatus", to);
        p.addProperty("topDate", UserPaths.now());
        return null;
    }
}
