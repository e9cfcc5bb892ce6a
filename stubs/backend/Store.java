package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in backend's memory (part of the stand-in, see {@link Backend}): every record the app
 * sent, kept as a Gson JsonObject in the shape of the model the app parses (field names = the
 * model's fields). Each table is shared by the areas; {@link Backend#start(int)} empties them all.
 * The server runs its handlers one at a time, so handlers need no locking.
 */
public final class Store {

    private Store() {
    }

    /** Rows keyed by id, in insertion order, with a counter for new ids. */
    public static final class Table {
        private final Map<String, JsonObject> rows = new LinkedHashMap<>();
        private long next = 1;

        /** A fresh id: 1, 2, 3... as text. */
        public synchronized String newId() {
            return String.valueOf(next++);
        }

        /** Stores row under its field idField; gives it a new id first when it has none. Returns the id. */
        public synchronized String add(String idField, JsonObject row) {
            JsonElement id = row.get(idField);
            String key = id == null || id.isJsonNull() || id.getAsString().isEmpty() ? newId() : id.getAsString();
            if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
                row.addProperty(idField, key);
            }
            rows.put(key, row);
            return key;
        }

        public synchronized void put(String id, JsonObject row) {
            rows.put(id, row);
        }

        public synchronized JsonObject get(String id) {
            return id == null ? null : rows.get(id);
        }

        public synchronized JsonObject remove(String id) {
            return rows.remove(id);
        }

        /** All rows, oldest first (a copy: safe to change the table while walking it). */
        public synchronized List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows.values()) {
                if (test.test(row)) {
                    found.add(row);
                }
            }
            return found;
        }

        public synchronized int size() {
            return rows.size();
        }

        /**
         * A like, follow and the like: removes the rows where field1 is value1 and field2 is
         * value2, or, when there are none, adds one (its id in idField). True when one was added.
         */
        public synchronized boolean toggle(String idField, String field1, String value1, String field2, String value2) {
            List<JsonObject> found = where(row -> value1.equals(text(row, field1)) && value2.equals(text(row, field2)));
            if (found.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty(field1, value1);
                row.addProperty(field2, value2);
                add(idField, row);
                return true;
            }
            for (JsonObject row : found) {
                rows.remove(text(row, idField));
            }
            return false;
        }

        synchronized void clear() {
            rows.clear();
            next = 1;
        }
    }

    // ---- users and sessions (UserPaths) ----
    /** UserModel rows keyed by userCode. */
    public static final Table USERS = new Table();
    /** userCode -> password. */
    public static final Map<String, String> PASSWORDS = new HashMap<>();
    /** serial -> userCode of a signed-in session. */
    public static final Map<String, String> SESSIONS = new HashMap<>();
    /** mobilePhone -> the last check code sent to it. */
    public static final Map<String, String> CHECK_CODES = new HashMap<>();
    /** userCode -> the push client id it bound. */
    public static final Map<String, String> CLIENT_IDS = new HashMap<>();
    /** Activity reports (user/userAct), newest last. */
    public static final List<JsonObject> ACTIVITY = new ArrayList<>();

    // ---- uploads ----
    /** Qiniu upload tokens handed out -> deadline (seconds). */
    public static final Map<String, Long> UPTOKENS = new HashMap<>();
    /** Uploaded images by key (served at /img/KEY). */
    public static final Map<String, byte[]> IMAGES = new HashMap<>();
    /** WeChat access tokens handed out (WeixinPaths) -> the openid they stand for. */
    public static final Map<String, String> WX_TOKENS = new HashMap<>();

    // ---- shared tables of the areas (each area owns the rows it writes; all may read) ----
    /** ProductModel rows (MarketPaths, TradePaths publish). */
    public static final Table PRODUCTS = new Table();
    /** ProductComment rows. */
    public static final Table PRODUCT_COMMENTS = new Table();
    /** UserAddressModel rows. */
    public static final Table ADDRESSES = new Table();
    /** BussinessRecordModel rows: trades (TradePaths; buy in MarketPaths). */
    public static final Table TRADES = new Table();
    /** EvaluationDetailModel rows. */
    public static final Table EVALUATIONS = new Table();
    /** PostInfoModel rows (CirclePaths). */
    public static final Table POSTS = new Table();
    /** PostCommentModel rows. */
    public static final Table POST_COMMENTS = new Table();
    /** PostSection rows. */
    public static final Table SECTIONS = new Table();
    /** LabelModel rows. */
    public static final Table LABELS = new Table();
    /** BannerModel rows. */
    public static final Table BANNERS = new Table();
    /** Follows: rows {userCode, attentionUserCode}. */
    public static final Table FOLLOWS = new Table();
    /** Likes/collections of products: rows {userCode, productCode}. */
    public static final Table FAVORITES = new Table();
    /** Messages (BaseMessage rows, with the receiver's userCode). */
    public static final Table MESSAGES = new Table();
    /** PointEventModel rows (points ledger). */
    public static final Table POINTS = new Table();
    /** AccountDetailModel rows (money ledger). */
    public static final Table ACCOUNT = new Table();
    /** PresentModel rows (welfare gifts). */
    public static final Table PRESENTS = new Table();
    /** Search keys typed by users: rows {userCode, searchKey}. */
    public static final Table SEARCHES = new Table();
    /** Reports sent by users. */
    public static final Table REPORTS = new Table();

    private static final Map<String, Table> NAMED = new HashMap<>();

    /** Any other table, made on first use (e.g. Store.table("votes")). */
    public static synchronized Table table(String name) {
        return NAMED.computeIfAbsent(name, n -> new Table());
    }

    // ---- helpers on users ----

    /** The UserModel row of a signed-in serial, or null. */
    public static JsonObject userBySerial(String serial) {
        String code = serial == null ? null : SESSIONS.get(serial);
        return code == null ? null : USERS.get(code);
    }

    public static JsonObject userByCode(String userCode) {
        return USERS.get(userCode);
    }

    public static JsonObject userByPhone(String mobilePhone) {
        for (JsonObject u : USERS.all()) {
            if (u.has("mobilePhone") && u.get("mobilePhone").getAsString().equals(mobilePhone)) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the user: its serial. */
    public static String signIn(JsonObject user) {
        String serial = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(serial, user.get("userCode").getAsString());
        return serial;
    }

    /** Text of a field, or "" when absent. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Number of a field, or 0 when absent. */
    public static double number(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static synchronized void reset() {
        for (Table t : new Table[]{USERS, PRODUCTS, PRODUCT_COMMENTS, ADDRESSES, TRADES, EVALUATIONS, POSTS,
                POST_COMMENTS, SECTIONS, LABELS, BANNERS, FOLLOWS, FAVORITES, MESSAGES, POINTS, ACCOUNT, PRESENTS,
                SEARCHES, REPORTS}) {
            t.clear();
        }
        for (Table t : NAMED.values()) {
            t.clear();
        }
        PASSWORDS.clear();
        SESSIONS.clear();
        CHECK_CODES.clear();
        CLIENT_IDS.clear();
        ACTIVITY.clear();
        UPTOKENS.clear();
        IMAGES.clear();
        WX_TOKENS.clear();
    }

    /** The page of at most size rows after the row whose idField is lastCode (the first page without one). */
    public static List<JsonObject> page(List<JsonObject> rows, String idField, String lastCode, int size) {
        int from = 0;
        if (lastCode != null && !lastCode.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (lastCode.equals(text(rows.get(i), idField))) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** Collects rows' values of one field (e.g. the product codes a user liked). */
    public static List<String> texts(Collection<JsonObject> rows, String field) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(text(r, field));
        }
        return out;
    }
}
