package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the stand-in backend (see {@link Backend}) for the user's own pages: ledger 12954
 * (user/getAccountDetail), withdraw 12955 (withdrawDeposit/addWithdrawDeposit), follows and fans
 * 12967 (user/getFriendList), report 12984 (user/addReport, also ReportPopupWindow's direct post
 * of one JSON "data" field) and the old user info 1061440 (user/get_user_info, UserBean shape)
 * that the settings screen still asks for.
 * <p>
 * Ledger rows are Store.ACCOUNT rows in the AccountDetailModel shape, keyed by detailCode, of one
 * type each: "available" (moves of the available balance), "block" (of the frozen balance) and
 * "cash" (withdrawals). The balances themselves live on the USERS row (availableBalance,
 * blockBalance); a trade's moves freeze and release the seller's money (TradePaths.money) and a
 * withdrawal takes the amount off the available balance at once, each through book(). A withdrawal
 * is kept in the "withdrawals" table. Follows are Store.FOLLOWS rows {userCode, attentionUserCode}; reports
 * are Store.REPORTS rows. Seeds: the demo user's balances and ledger and one sale of theirs,
 * received and evaluated by Lily mum (TradePaths' trade rows); each user's rating (userGrade,
 * evaluateNum) is computed from the evaluations at start.
 */
public final class AccountPaths {

    private AccountPaths() {
    }

    /** Rows per page of the ledger and of the follow lists (the app pages with the last code it holds). */
    static final int PAGE = 15;

    static final String WITHDRAWALS = "withdrawals";

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        JsonObject demo = Store.userByPhone(UserPaths.DEMO_PHONE);
        JsonObject buyer = Store.userByPhone("13800000001");
        if (demo != null && buyer != null) {
            soldAndEvaluated(demo, buyer, "Baby bouncer", 128.5, 5, "Just as described, thank you!");
        }
        if (demo != null) {
            demo.addProperty("availableBalance", 128.5f);
            demo.addProperty("blockBalance", 30f);
            ledger(demo, "available", "in", "Sale of a baby bouncer", 128.5, 128.5, 1, null);
            ledger(demo, "block", "in", "Sale awaiting the buyer's receipt", 30, 30, 1, null);
        }
        for (JsonObject user : Store.USERS.all()) {
            rate(user);
        }

        b.on("user/getAccountDetail", r -> {
            JsonObject me = r.user();
            String type = r.need("type");
            if (!"available".equals(type) && !"block".equals(type) && !"cash".equals(type)) {
                throw new Backend.Fail("未知的明细类型：" + type);
            }
            String code = Store.text(me, "userCode");
            List<JsonObject> rows = Store.ACCOUNT.where(d -> code.equals(Store.text(d, "detailUserCode"))
                    && type.equals(Store.text(d, "detailType")));
            Collections.reverse(rows);
            return Store.page(rows, "detailCode", r.get("lastCode"), PAGE);
        });
        b.on("withdrawDeposit/addWithdrawDeposit", AccountPaths::withdraw);
        b.on("user/getFriendList", AccountPaths::friends);
        b.on("user/addReport", AccountPaths::report);
        b.on("user/get_user_info", r -> {
            JsonObject me = r.user("query_msg");
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.text(me, "userCode"));
            user.addProperty("nick_name", Store.text(me, "nickName"));
            user.addProperty("real_name", Store.text(me, "realName"));
            user.addProperty("icon", Store.text(me, "imageIcon"));
            user.addProperty("phone", Store.text(me, "mobilePhone"));
            user.addProperty("alipay", Store.text(me, "alipay"));
            user.addProperty("weixinNickName", Store.text(me, "weixinNickName"));
            user.addProperty("create_time", Store.text(me, "registerDate"));
            user.addProperty("serial", r.get("query_msg"));
            JsonObject seen = UserPaths.view(me, me);
            user.addProperty("attentionNum", (int) Store.number(seen, "attentionNum"));
            user.addProperty("attentionedNum", (int) Store.number(seen, "attentionedNum"));
            JsonObject data = new JsonObject();
            data.add("user", user);
            return data;
        });
    }

    /** 12955: the amount leaves the available balance for the bound Alipay or WeChat account. */
    static Object withdraw(Backend.Request r) {
        JsonObject me = r.user();
        String channel = r.need("awdPayChannel");
        String account;
        if ("alipay".equals(channel)) {
            account = Store.text(me, "alipay");
        } else if ("weixin".equals(channel)) {
            account = Store.text(me, "weChat");
        } else {
            throw new Backend.Fail("未知的提现方式：" + channel);
        }
        if (account.isEmpty()) {
            throw new Backend.Fail("alipay".equals(channel) ? "请先绑定支付宝账户" : "请先绑定微信账户");
        }
        double amount = money(r.getDouble("awdApplyAmount", 0));
        if (amount <= 0) {
            throw new Backend.Fail("提现金额需要大于零元");
        }
        double available = money(Store.number(me, "availableBalance"));
        if (amount > available) {
            throw new Backend.Fail("提现金额超过了可用余额");
        }
        String where = "alipay".equals(channel) ? "支付宝" : "微信";
        double left = Store.number(book(me, "available", -amount, "提现到" + where, channel), "detailRemainMonney");
        ledger(me, "cash", "out", "提现到" + where + " " + account, amount, left, 0, channel);
        JsonObject w = new JsonObject();
        w.addProperty("userCode", Store.text(me, "userCode"));
        w.addProperty("awdApplyAmount", amount);
        w.addProperty("awdPayChannel", channel);
        w.addProperty("awdAccount", account);
        w.addProperty("awdStatus", "applied");
        w.addProperty("awdApplyTime", UserPaths.now());
        return Store.table(WITHDRAWALS).add("awdCode", w);
    }

    /** 12967: whom a user follows ("myFollows") or who follows them ("myFans"), seen by the caller. */
    static Object friends(Backend.Request r) {
        JsonObject viewer = r.user();
        String code = r.get("userCode", Store.text(viewer, "userCode"));
        if (Store.userByCode(code) == null) {
            throw new Backend.Fail("用户不存在");
        }
        String type = r.need("type");
        List<JsonObject> rows;
        String other;
        if ("myFollows".equals(type)) {
            rows = Store.FOLLOWS.where(f -> code.equals(Store.text(f, "userCode")));
            other = "attentionUserCode";
        } else if ("myFans".equals(type)) {
            rows = Store.FOLLOWS.where(f -> code.equals(Store.text(f, "attentionUserCode")));
            other = "userCode";
        } else {
            throw new Backend.Fail("未知的列表类型：" + type);
        }
        Collections.reverse(rows);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject u = Store.userByCode(Store.text(f, other));
            if (u != null) {
                users.add(UserPaths.view(u, viewer));
            }
        }
        return Store.page(users, "userCode", r.get("lastCode"), PAGE);
    }

    /** 12984 (form fields) and ReportPopupWindow (the same fields as JSON in "data"). */
    static Object report(Backend.Request r) {
        Map<String, String> p = new HashMap<>(r.params());
        if (r.has("data")) {
            JsonElement e = JsonParser.parseString(r.get("data"));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    p.put(f.getKey(), f.getValue().isJsonNull() ? null : f.getValue().getAsString());
                }
            }
        }
        JsonObject me = Store.userBySerial(p.get("serial"));
        if (me == null) {
            throw new Backend.Fail(Backend.EXPIRED, "登录已过期，请重新登录");
        }
        String sourceType = p.get("sourceType");
        String sourceCode = p.get("sourceCode");
        if (sourceType == null || sourceType.isEmpty() || sourceCode == null || sourceCode.isEmpty()) {
            throw new Backend.Fail("没有可举报的内容");
        }
        if ("user".equals(sourceType) && Store.userByCode(sourceCode) == null) {
            throw new Backend.Fail("用户不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userCode", Store.text(me, "userCode"));
        row.addProperty("sourceType", sourceType);
        row.addProperty("sourceCode", sourceCode);
        row.addProperty("reportComment", p.get("reportComment"));
        row.addProperty("reportReason", p.get("reportReason"));
        row.addProperty("reportTime", UserPaths.now());
        return Store.REPORTS.add("reportCode", row);
    }

    // ---- helpers ----

    /** Seeds a finished sale: seller's product bought by buyer (TradePaths' trade rows), received and evaluated. */
    static void soldAndEvaluated(JsonObject seller, JsonObject buyer, String name, double price, int grade, String words) {
        JsonObject p = new JsonObject();
        p.addProperty("productName", name);
        p.addProperty("productDesc", name + ", in good shape");
        p.addProperty("currentPrice", price);
        p.addProperty("originalPrice", price * 2);
        p.addProperty("transFee", 0);
        p.addProperty("user", Store.text(seller, "userCode"));
        p.addProperty("productStatus", "1");
        p.addProperty("createDate", UserPaths.now());
        p.addProperty("topDate", UserPaths.now());
        Store.PRODUCTS.add("productCode", p);
        JsonObject trade = TradePaths.newTrade(buyer, p, "alipay", null);
        TradePaths.move(trade, buyer, TradePaths.RECEIVED, "买家已确认收货");
        TradePaths.evaluate(trade, buyer, grade, words);
    }

    /** A seller's rating on the USERS row: userGrade (mean evaluation grade, "0" for none) and evaluateNum. */
    public static void rate(JsonObject user) {
        String code = Store.text(user, "userCode");
        List<JsonObject> got = Store.EVALUATIONS.where(e -> code.equals(Store.text(e, "user")));
        double sum = 0;
        for (JsonObject e : got) {
            sum += Store.number(e, "evaluateGrade");
        }
        user.addProperty("userGrade", got.isEmpty() ? "0" : String.valueOf(money(sum / got.size())));
        user.addProperty("evaluateNum", got.size());
    }

    /** Adds amount (less than 0: takes it off) to the user's "available" or "block" balance and writes its ledger row, which it returns. */
    static JsonObject book(JsonObject user, String type, double amount, String what, String channel) {
        String balance = "block".equals(type) ? "blockBalance" : "availableBalance";
        double remain = money(Store.number(user, balance) + amount);
        user.addProperty(balance, (float) remain);
        return ledger(user, type, amount < 0 ? "out" : "in", what, Math.abs(amount), remain, 1, channel);
    }

    /** Adds a ledger row (AccountDetailModel shape) of the user's; returns it. */
    public static JsonObject ledger(JsonObject user, String type, String inOrOut, String what, double amount,
                                    double remain, int status, String channel) {
        JsonObject d = new JsonObject();
        d.addProperty("detailUserCode", Store.text(user, "userCode"));
        d.addProperty("detailType", type);
        d.addProperty("detailInOrOut", inOrOut);
        d.addProperty("detailOpType", what);
        d.addProperty("detailOccMonney", (float) money(amount));
        d.addProperty("detailRemainMonney", (float) money(remain));
        d.addProperty("detailStatus", status);
        if (channel != null) {
            d.addProperty("detailRechargeType", channel);
        }
        d.addProperty("detailTime", UserPaths.now());
        Store.ACCOUNT.add("detailCode", d);
        return d;
    }

    /** Rounded to cents. */
    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
