package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Paths of the stand-in backend (see {@link Backend}) for welfare: sign-in 12943, gifts 12971, messages 12961-12963.
 * Points and the sign-in streak live on the user's USERS row (points, userTotalPoints, userPointGrade,
 * nextGradeShortPoints, signDays, isSignedToday, and lastSignDate, the day of the last sign-in);
 * each sign-in, and the first like of a day ({@link #like}), also adds a POINTS row. Messages are
 * Store.MESSAGES rows (BaseMessage shape plus userCode, the receiver), which other areas add through
 * {@link #notify}.
 */
public final class WelfarePaths {

    private WelfarePaths() {
    }

    /** Messages per page of a message list. */
    public static final int PAGE = 10;
    /** Total points per grade: grade = 1 + total / GRADE_POINTS, at most MAX_GRADE (mipmaps lv_0..lv_10). */
    public static final int GRADE_POINTS = 100;
    public static final int MAX_GRADE = 10;
    /** The points of a user's first like of a day (the POINTS rows of type LIKE tell whether it came). */
    public static final int LIKE_POINTS = 2;
    static final String LIKE = "点赞";

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        String[][] gifts = {
                {"Baby wipes, 3 packs", "Sunny Baby", "200"},
                {"Feeding bottle", "Little Sprout", "500"},
                {"Bath towel", "Soft Cloud", "300"},
                {"Picture book", "Story Tree", "150"},
        };
        for (String[] g : gifts) {
            JsonObject present = new JsonObject();
            present.addProperty("presentName", g[0]);
            present.addProperty("presentShortName", g[0]);
            present.addProperty("exchangepoints", g[2]);
            present.addProperty("exchangeAmounts", 20);
            JsonObject sponsor = new JsonObject();
            sponsor.addProperty("sponsorName", g[1]);
            present.add("sponsor", sponsor);
            Store.PRESENTS.add("presentCode", present);
        }
        for (JsonObject user : Store.USERS.all()) {
            today(user);
        }

        b.on("user/userSign", WelfarePaths::sign);
        b.on("present/queryPresents", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject present : Store.PRESENTS.all()) {
                JsonObject p = present.deepCopy();
                p.addProperty("presentImageUrl", r.imageUrl("seed/present" + Store.text(p, "presentCode") + ".png"));
                out.add(p);
            }
            return out;
        });
        b.on("message/queryPostCommentMessageList", r -> messages(r, WelfarePaths::circle));
        b.on("message/queryProductCommentMessageList", r -> messages(r, WelfarePaths::comment));
        b.on("message/querySystemMessageList", r -> messages(r, t -> !circle(t) && !comment(t)));
    }

    /** 12943: once a day; the streak goes on from yesterday, else starts again at 1; day n earns 5 * min(n, 7) points. */
    static Object sign(Backend.Request r) {
        JsonObject me = r.user();
        today(me);
        if (Store.number(me, "isSignedToday") == 1) {
            throw new Backend.Fail("今天已经签到过了");
        }
        int days = (int) Store.number(me, "signDays") + 1;
        int points = 5 * Math.min(days, 7);
        me.addProperty("lastSignDate", LocalDate.now().toString());
        me.addProperty("signDays", days);
        me.addProperty("isSignedToday", 1);
        earn(me, "签到", "每日签到，连续第" + days + "天", points).addProperty("signDays", days);
        JsonObject out = new JsonObject();
        out.addProperty("days", String.valueOf(days));
        out.addProperty("points", String.valueOf(points));
        return out;
    }

    /** A like's points: a user's first new like of a day earns LIKE_POINTS, any other like none. Returns the points. */
    public static int like(JsonObject me, String productCode) {
        String code = Store.text(me, "userCode");
        String today = LocalDate.now().toString();
        if (!Store.POINTS.where(e -> code.equals(Store.text(e, "ptEventUserCode")) && LIKE.equals(Store.text(e, "ptEventType"))
                && Store.text(e, "ptEventAddTime").startsWith(today)).isEmpty()) {
            return 0;
        }
        earn(me, LIKE, "每天第一次点赞", LIKE_POINTS).addProperty("productCode", productCode);
        return LIKE_POINTS;
    }

    /** Adds points to the user's points and total (the grade follows) and records them as a POINTS row, which it returns. */
    static JsonObject earn(JsonObject me, String type, String comments, int points) {
        me.addProperty("points", (float) (Store.number(me, "points") + points));
        me.addProperty("userTotalPoints", (float) (Store.number(me, "userTotalPoints") + points));
        today(me);
        JsonObject event = new JsonObject();
        event.addProperty("ptEventType", type);
        event.addProperty("ptEventComments", comments);
        event.addProperty("points", (float) points);
        event.addProperty("ptEventUserCode", Store.text(me, "userCode"));
        event.addProperty("ptEventAddTime", UserPaths.now());
        Store.POINTS.add("ptEventCode", event);
        return event;
    }

    /**
     * Brings a user's sign-in fields and grade up to date for today: isSignedToday is 0 unless
     * the last sign-in was today, signDays 0 when it was before yesterday; userPointGrade and
     * nextGradeShortPoints follow userTotalPoints. (UserPaths' user info can call it before answering.)
     */
    public static void today(JsonObject user) {
        String last = Store.text(user, "lastSignDate");
        LocalDate today = LocalDate.now();
        user.addProperty("isSignedToday", today.toString().equals(last) ? 1 : 0);
        if (!today.toString().equals(last) && !today.minusDays(1).toString().equals(last)) {
            user.addProperty("signDays", 0);
        }
        int total = (int) Store.number(user, "userTotalPoints");
        int grade = Math.min(MAX_GRADE, 1 + total / GRADE_POINTS);
        user.addProperty("userPointGrade", String.valueOf(grade));
        user.addProperty("nextGradeShortPoints", (float) (grade == MAX_GRADE ? 0 : grade * GRADE_POINTS - total));
    }

    /**
     * Records a message for the user receiverCode, shown in the list its type belongs to: 42/43
     * (a comment on your post / a reply to your post comment) in the circle list 12961, 1/2 (a
     * comment on your product / a reply to your product comment) in the comment list 12962, any
     * other (20 recommended product, 21 activity, 22 notice, 24 new follower) in the system list
     * 12963. senderCode: the user who caused it (null: the system). sourceCode: the post's or
     * product's code (for 24 the follower's userCode, for 21 the banner's code). Nothing is
     * recorded when receiver and sender are the same user. Returns the row, or null.
     */
    public static JsonObject notify(String receiverCode, int type, String senderCode, String sourceCode,
                                    String title, String content) {
        if (receiverCode == null || receiverCode.equals(senderCode)) {
            return null;
        }
        JsonObject message = new JsonObject();
        message.addProperty("userCode", receiverCode);
        message.addProperty("messageType", type);
        message.addProperty("messageTitle", title);
        message.addProperty("messageContent", content);
        if (senderCode != null) {
            message.addProperty("senderCode", senderCode);
        }
        message.addProperty("sourceCode", sourceCode);
        message.addProperty("sendTime", UserPaths.now());
        message.addProperty("createTime", UserPaths.now());
        Store.MESSAGES.add("messageCode", message);
        return message;
    }

    static boolean circle(int type) {
        return type == 42 || type == 43;
    }

    static boolean comment(int type) {
        return type == 1 || type == 2;
    }

    /** The signed-in user's messages whose type the list takes, newest first, PAGE after lastCode. */
    static Object messages(Backend.Request r, IntPredicate list) {
        JsonObject me = r.user();
        String code = Store.text(me, "userCode");
        List<JsonObject> rows = Store.MESSAGES.where(m -> code.equals(Store.text(m, "userCode"))
                && list.test((int) Store.number(m, "messageType")));
        Collections.reverse(rows);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : Store.page(rows, "messageCode", r.get("lastCode"), PAGE)) {
            page.add(view(r, m, me));
        }
        return page;
    }

    /**
     * A message as the app reads it: the sender as a user, the post/product/banner it is about as sourceObject,
     * in the shape of the stand-in's own post, product and banner answers for me.
     */
    static JsonObject view(Backend.Request r, JsonObject message, JsonObject me) {
        JsonObject out = message.deepCopy();
        out.remove("userCode");
        out.remove("senderCode");
        JsonObject sender = Store.userByCode(Store.text(message, "senderCode"));
        if (sender != null) {
            out.add("senderUser", UserPaths.view(sender, me));
        }
        String source = Store.text(message, "sourceCode");
        JsonObject object;
        switch ((int) Store.number(message, "messageType")) {
            case 42:
            case 43:
                object = Store.POSTS.get(source);
                object = object == null ? null : CirclePaths.view(r, object, me);
                break;
            case 1:
            case 2:
            case 20:
                object = Store.PRODUCTS.get(source);
                object = object == null ? null : MarketPaths.view(r, object, me);
                break;
            case 21:
                object = Store.BANNERS.get(source);
                object = object == null ? null : MarketPaths.bannerView(r, object);
                break;
            default:
                object = null;
        }
        if (object != null) {
            out.add("sourceObject", object);
        }
        return out;
    }
}
