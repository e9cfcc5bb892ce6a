package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Paths of the stand-in backend (see {@link Backend}) for users and sessions: login, register,
 * check codes, password reset, logout, user info (get, update), activity reports and push client
 * ids. Users are Store.USERS rows in the app's UserModel shape, keyed by userCode.
 */
public final class UserPaths {

    private UserPaths() {
    }

    /** UserModel fields updateUserInfo takes as sent. */
    private static final String[] PROFILE_FIELDS = {"imageIcon", "nickName", "realName", "personalSign", "sex",
            "sinaWeiBo", "qqWeiBo", "email", "weixinIcon", "weixinNickName", "weixinProvinceName", "weixinCityName",
            "babyName", "babySex", "babyBirthday", "qqNumber", "birthday", "alipay", "weChat"};
    /** AddressModel fields (BaseHttpRequest sends the nested addressModel's fields at the top level). */
    private static final String[] ADDRESS_FIELDS = {"countryCode", "countryName", "provinceCode", "provinceName",
            "cityCode", "cityName", "areaCode", "areaName", "detailAddress"};

    private static final Random RANDOM = new Random();

    /** Seeded demo user: phone and password (the app sends the password as {@link #appHash}). */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    public static void register(Backend b) {
        JsonObject demo = newUser(DEMO_PHONE, appHash(DEMO_PASSWORD));
        demo.addProperty("nickName", "Demo mum");
        b.on("message/getMessage", UserPaths::checkCode);
        b.on("user/register", UserPaths::register);
        b.on("user/login", UserPaths::login);
        b.on("user/resetPassword", UserPaths::resetPassword);
        b.on("user/logout", r -> {
            r.user();
            Store.SESSIONS.remove(r.get("serial"));
            return "logged out";
        });
        b.on("user/getUserInfo", UserPaths::userInfo);
        b.on("user/updateUserInfo", UserPaths::updateUserInfo);
        b.on("user/userAct", UserPaths::userActive);
        b.on("user/bindClientId", r -> {
            JsonObject user = r.user();
            Store.CLIENT_IDS.put(Store.text(user, "userCode"), r.need("registerId"));
            return null;
        });
        b.on("Contacts/update_contacts", r -> {
            JsonObject me = r.user();
            String code = Store.text(me, "userCode");
            Store.Table contacts = Store.table("contacts");
            for (JsonObject old : contacts.where(c -> code.equals(Store.text(c, "owner")))) {
                contacts.remove(Store.text(old, "contactCode"));
            }
            for (JsonElement e : r.list("contacts")) {
                JsonObject c = new JsonObject();
                c.addProperty("owner", code);
                c.addProperty("realName", Store.text(e.getAsJsonObject(), "realName"));
                c.addProperty("telPhone", Store.text(e.getAsJsonObject(), "telPhone"));
                contacts.add("contactCode", c);
            }
            return contacts(me);
        });
        b.on("Contacts/get_contacts", r -> contacts(r.user()));
    }

    /** The uploaded contacts of a user (CMContactBean shape), each with the app user of that phone, if any. */
    static JsonArray contacts(JsonObject me) {
        String code = Store.text(me, "userCode");
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.table("contacts").where(c -> code.equals(Store.text(c, "owner")))) {
            JsonObject row = c.deepCopy();
            row.remove("owner");
            JsonObject user = Store.userByPhone(Store.text(c, "telPhone"));
            if (user != null) {
                String userCode = Store.text(user, "userCode");
                JsonObject bean = new JsonObject();
                bean.addProperty("id", userCode);
                bean.addProperty("nick_name", Store.text(user, "nickName"));
                bean.addProperty("icon", Store.text(user, "imageIcon"));
                bean.addProperty("phone", Store.text(user, "mobilePhone"));
                row.add("user", bean);
                row.addProperty("userId", userCode);
                row.addProperty("isAttention", follows(code, userCode) ? 1 : 0);
            }
            out.add(row);
        }
        return out;
    }

    /** Sends (here: prints and keeps) a six-digit code; "reg" wants a new phone, "pwd" a registered one. */
    static Object checkCode(Backend.Request r) {
        String phone = r.need("phone");
        boolean known = Store.userByPhone(phone) != null;
        if ("reg".equals(r.get("type")) && known) {
            throw new Backend.Fail("该手机号已注册");
        }
        if ("pwd".equals(r.get("type")) && !known) {
            throw new Backend.Fail("该手机号还没有注册");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        Store.CHECK_CODES.put(phone, code);
        System.out.println("backend: check code for " + phone + ": " + code);
        return "sent";
    }

    static Object register(Backend.Request r) {
        String phone = r.need("mobilePhone");
        if (Store.userByPhone(phone) != null) {
            throw new Backend.Fail("该手机号已注册");
        }
        if (!r.need("codeNumber").equals(Store.CHECK_CODES.get(phone))) {
            throw new Backend.Fail("验证码错误");
        }
        Store.CHECK_CODES.remove(phone);
        JsonObject user = newUser(phone, r.need("password"));
        user.addProperty("osType", r.get("osType", "android"));
        if (r.has("registerId")) {
            Store.CLIENT_IDS.put(Store.text(user, "userCode"), r.get("registerId"));
        }
        return withSerial(user, Store.signIn(user));
    }

    static Object login(Backend.Request r) {
        JsonObject user = Store.userByPhone(r.need("mobilePhone"));
        if (user == null) {
            throw new Backend.Fail("该手机号还没有注册");
        }
        if (!r.need("password").equals(Store.PASSWORDS.get(Store.text(user, "userCode")))) {
            throw new Backend.Fail("手机号或密码错误");
        }
        if (r.has("registerId")) {
            Store.CLIENT_IDS.put(Store.text(user, "userCode"), r.get("registerId"));
        }
        return withSerial(user, Store.signIn(user));
    }

    static Object resetPassword(Backend.Request r) {
        String phone = r.need("mobilePhone");
        JsonObject user = Store.userByPhone(phone);
        if (user == null) {
            throw new Backend.Fail("该手机号还没有注册");
        }
        if (!r.need("codeNumber").equals(Store.CHECK_CODES.get(phone))) {
            throw new Backend.Fail("验证码错误");
        }
        Store.CHECK_CODES.remove(phone);
        String userCode = Store.text(user, "userCode");
        Store.PASSWORDS.put(userCode, r.need("password"));
        Store.SESSIONS.values().removeIf(userCode::equals);
        return "password changed";
    }

    /** The user named by userCode (default: the signed-in one), with counts and isAttention seen by the caller. */
    static Object userInfo(Backend.Request r) {
        JsonObject me = r.has("serial") ? r.user() : null;
        String code = r.get("userCode", me == null ? null : Store.text(me, "userCode"));
        JsonObject user = Store.userByCode(code);
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        WelfarePaths.today(user);
        JsonObject out = view(user, me);
        if (me == user) {
            out.addProperty("serial", r.get("serial"));
        }
        return out;
    }

    static Object updateUserInfo(Backend.Request r) {
        JsonObject user = r.user();
        for (String field : PROFILE_FIELDS) {
            if (r.get(field) != null) {
                user.addProperty(field, r.get(field));
            }
        }
        JsonObject address = user.has("address") ? user.getAsJsonObject("address") : new JsonObject();
        boolean addressSent = false;
        for (String field : ADDRESS_FIELDS) {
            if (r.get(field) != null) {
                address.addProperty(field, r.get(field));
                addressSent = true;
            }
        }
        if (addressSent) {
            user.add("address", address);
            if (address.has("provinceCode")) {
                user.addProperty("address_greenid", Store.text(address, "provinceCode"));
            }
        }
        if (r.has("labels")) {
            user.add("userLabels", r.list("labels"));
        }
        JsonObject out = view(user, user);
        out.addProperty("serial", r.get("serial"));
        return out;
    }

    /** An activity report (app start, return to the foreground, page view): kept; the user's sign-in is refreshed. */
    static Object userActive(Backend.Request r) {
        JsonObject act = new JsonObject();
        for (java.util.Map.Entry<String, String> p : r.params().entrySet()) {
            act.addProperty(p.getKey(), p.getValue());
        }
        JsonObject user = r.has("serial") ? r.user() : null;
        act.addProperty("time", now());
        if (user != null) {
            act.addProperty("userCode", Store.text(user, "userCode"));
            user.addProperty("lastActiveTime", now());
        }
        Store.ACTIVITY.add(act);
        return Store.ACTIVITY.size();
    }

    // ---- helpers, also for other areas ----

    /** Makes and stores a user (UserModel shape) with the given phone and password; returns its row. */
    public static JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        String userCode = String.valueOf(10000 + Integer.parseInt(Store.USERS.newId()));
        user.addProperty("userCode", userCode);
        user.addProperty("userName", phone);
        user.addProperty("mobilePhone", phone);
        user.addProperty("nickName", "mami" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("userStatus", 1);
        user.addProperty("registerDate", now());
        user.addProperty("registerSource", "android");
        user.addProperty("availableBalance", 0f);
        user.addProperty("blockBalance", 0f);
        user.addProperty("points", 0f);
        user.addProperty("userTotalPoints", 0f);
        user.addProperty("userPointGrade", "1");
        user.addProperty("soldNum", 0);
        user.addProperty("boughtNum", 0);
        user.addProperty("sellingNum", 0);
        user.addProperty("favoritedNum", 0);
        user.addProperty("shareNum", 0);
        Store.USERS.put(userCode, user);
        Store.PASSWORDS.put(userCode, password);
        return user;
    }

    /** A copy of a user as seen by viewer (may be null): follow counts and isAttention computed from Store.FOLLOWS. */
    public static JsonObject view(JsonObject user, JsonObject viewer) {
        AccountPaths.rate(user);
        JsonObject out = user.deepCopy();
        String code = Store.text(user, "userCode");
        int following = Store.FOLLOWS.where(f -> code.equals(Store.text(f, "userCode"))).size();
        int followers = Store.FOLLOWS.where(f -> code.equals(Store.text(f, "attentionUserCode"))).size();
        out.addProperty("attentionNum", following);
        out.addProperty("attentionedNum", followers);
        if (viewer != null && viewer != user) {
            out.addProperty("isAttention", follows(Store.text(viewer, "userCode"), code) ? 1 : 0);
        }
        JsonElement labels = out.get("userLabels");
        if (labels == null || !labels.isJsonArray()) {
            out.add("userLabels", new JsonArray());
        }
        return out;
    }

    /** The password form the app sends: the middle 16 hex digits of its MD5 (DataFormatUtil.getMd5Code). */
    public static String appHash(String password) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(password.trim().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format(Locale.US, "%02x", x & 0xff));
            }
            return hex.substring(8, 24);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject withSerial(JsonObject user, String serial) {
        JsonObject out = view(user, user);
        out.addProperty("serial", serial);
        return out;
    }

    /** Whether the user userCode follows the user attentionUserCode (a Store.FOLLOWS row). */
    static boolean follows(String userCode, String attentionUserCode) {
        return !Store.FOLLOWS.where(f -> userCode.equals(Store.text(f, "userCode"))
                && attentionUserCode.equals(Store.text(f, "attentionUserCode"))).isEmpty();
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** A time as the app's models hold it ("yyyy-MM-dd HH:mm:ss"). */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
