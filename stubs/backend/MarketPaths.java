package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Paths of the stand-in backend (see {@link Backend}) for market: home feed/products 12923, banners 12924, hot words 12925, like 12938, follow 12966, share info 12980, product detail 12970, comments 12969/12937, addresses 12947-12951, buy 12944, city-wide.
 * <p>
 * Products are Store.PRODUCTS rows (ProductModel shape; "user" is the seller's code, "address"
 * holds place codes and names, image URLs may be stored as "seed/..." keys). Answers add what the
 * app shows with a product as it is now: the seller (seen by the viewer), isCollect and praiseUsers
 * from Store.FAVORITES ({userCode, productCode}), the comments from Store.PRODUCT_COMMENTS and the
 * place names from the app's CityCode_CN asset. Lists are paged PAGE at a time after lastCode; an
 * empty page answers no data, which the screens read as "no more". Banners are Store.BANNERS rows
 * with "page" (the query type they answer) and, for sectionPage, "section". Addresses are
 * Store.ADDRESSES rows (UserAddressModel shape); a user's first address is the default one.
 */
public final class MarketPaths {

    private MarketPaths() {
    }

    /** Products per page (BaseAPI.ONCE_REQUEST_COUNT). */
    static final int PAGE = 10;
    /** The app's R.string.all_new: someNew of a brand-new product. */
    static final String BRAND_NEW = "全新";
    /** Hot words answered at most (search/querySearchKeyWorld's systemSearch). */
    static final int HOT_WORDS = 8;
    /** The search category meaning "not brand new" (SearchResultFragment's category list). */
    static final String SECOND_HAND = "二手";
    /** Where a shared product links to (BaseShareManager.share_url; the product screen opens it). */
    static final String SHARE_URL = "http://www.shop.example/product/product.html?productcode=";

    /** place code -> {provinceCode, provinceName, cityCode, cityName, areaCode, areaName}, from the asset. */
    static final Map<String, String[]> PLACES = new HashMap<>();

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        loadPlaces();
        seed();

        b.on("product/queryProducts", MarketPaths::queryProducts);
        b.on("banner/queryBanners", r -> {
            String type = r.get("type", "");
            String section = r.get("sourceCode", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject banner : Store.BANNERS.where(x -> type.equals(Store.text(x, "page"))
                    && (Store.text(x, "section").isEmpty() || section.equals(Store.text(x, "section"))))) {
                out.add(bannerView(r, banner));
            }
            return out;
        });
        b.on("search/querySearchKeyWorld", r -> {
            JsonObject me = r.userOrNull();
            JsonObject data = new JsonObject();
            // hot words: the keys searched most often by anyone (the seeded ones count too), most first
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject s : Store.SEARCHES.all()) {
                counts.merge(Store.text(s, "searchKey"), 1, Integer::sum);
            }
            List<String> hot = new ArrayList<>(counts.keySet());
            hot.sort(Comparator.comparing((String w) -> counts.get(w)).reversed());
            JsonArray system = new JsonArray();
            for (String w : hot.subList(0, Math.min(HOT_WORDS, hot.size()))) {
                system.add(word(w));
            }
            data.add("systemSearch", system);
            JsonArray mine = new JsonArray();
            if (me != null) {
                String code = Store.text(me, "userCode");
                Set<String> words = new LinkedHashSet<>();
                List<JsonObject> searches = Store.SEARCHES.where(s -> code.equals(Store.text(s, "userCode")));
                for (int i = searches.size() - 1; i >= 0 && words.size() < 10; i--) {
                    words.add(Store.text(searches.get(i), "searchKey"));
                }
                for (String w : words) {
                    mine.add(word(w));
                }
            }
            data.add("userSearch", mine);
            return data;
        });
        b.on("product/collectProduct", r -> {
            JsonObject me = r.user();
            JsonObject p = product(r.need("productCode"));
            String productCode = Store.text(p, "productCode");
            boolean liked = Store.FAVORITES.toggle("favoriteId", "userCode", Store.text(me, "userCode"),
                    "productCode", productCode);
            JsonObject data = new JsonObject();
            data.addProperty("isCollect", liked ? "1" : "0");
            p.addProperty("favoriteNums", likes(productCode, null).size());
            data.addProperty("points", liked ? String.valueOf(WelfarePaths.like(me, productCode)) : "0");
            return data;
        });
        b.on("user/setAttention", r -> {
            JsonObject me = r.user();
            String code = Store.text(me, "userCode");
            JsonObject other = Store.userByCode(r.need("userCode"));
            if (other == null) {
                throw new Backend.Fail("用户不存在");
            }
            String otherCode = Store.text(other, "userCode");
            if (code.equals(otherCode)) {
                throw new Backend.Fail("您不能关注自己哟");
            }
            if (Store.FOLLOWS.toggle("followId", "userCode", code, "attentionUserCode", otherCode)) {
                WelfarePaths.notify(otherCode, 24, code, code, "新粉丝",
                        Store.text(me, "nickName") + "关注了你");
            }
            return UserPaths.view(other, me);
        });
        b.on("share/queryShareInfo", MarketPaths::shareInfo);
        b.on("product/shareProductCallBack", r -> {
            JsonObject p = Store.PRODUCTS.get(r.get("pro_code"));
            if (p != null) {
                p.addProperty("sharedNums", (int) Store.number(p, "sharedNums") + 1);
            }
            return null;
        });
        b.on("product/queryProductDetail", r -> {
            JsonObject p = product(r.need("productCode"));
            p.addProperty("browseNum", (int) Store.number(p, "browseNum") + 1);
            return view(r, p, r.userOrNull());
        });
        b.on("proComment/queryProCommentList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments(r.need("productCode"))) {
                out.add(commentView(c));
            }
            return out;
        });
        b.on("proComment/releaseComment", MarketPaths::releaseComment);

        b.on("userAddress/queryAddressList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : addresses(r.user())) {
                out.add(addressView(a));
            }
            return out;
        });
        b.on("userAddress/addAddress", r -> {
            JsonObject me = r.user();
            JsonObject a = new JsonObject();
            a.addProperty("user", Store.text(me, "userCode"));
            a.addProperty("addressStatus", 1);
            fillAddress(r, a);
            boolean first = addresses(me).isEmpty();
            String code = Store.ADDRESSES.add("addressCode", a);
            setDefault(me, a, first || r.getInt("isDefault", 0) == 1);
            return code;
        });
        b.on("userAddress/updateAddress", r -> {
            JsonObject me = r.user();
            JsonObject a = myAddress(me, r.need("addressCode"));
            fillAddress(r, a);
            setDefault(me, a, r.getInt("isDefault", 0) == 1);
            return Store.text(a, "addressCode");
        });
        b.on("userAddress/deleteAddress", r -> {
            JsonObject me = r.user();
            JsonObject a = myAddress(me, r.need("addressCode"));
            Store.ADDRESSES.remove(Store.text(a, "addressCode"));
            List<JsonObject> left = addresses(me);
            if (Store.number(a, "isDefault") == 1 && !left.isEmpty()) {
                setDefault(me, left.get(0), true);
            }
            return Store.text(a, "addressCode");
        });
        b.on("userAddress/findDefaultAddress", r -> {
            for (JsonObject a : addresses(r.user())) {
                if (Store.number(a, "isDefault") == 1) {
                    return addressView(a);
                }
            }
            return null;
        });
        b.on("bussiness/queryBussinessInfo", MarketPaths::buy);
    }

    // ---- seed ----

    static void seed() {
        JsonObject demo = Store.userByPhone(UserPaths.DEMO_PHONE);
        JsonObject lily = UserPaths.newUser("13800000001", UserPaths.appHash(UserPaths.DEMO_PASSWORD));
        lily.addProperty("nickName", "Lily mum");
        JsonObject coco = UserPaths.newUser("13800000002", UserPaths.appHash(UserPaths.DEMO_PASSWORD));
        coco.addProperty("nickName", "Coco mum");
        JsonObject[] sellers = {lily, coco, demo};
        // {province, city, area} codes and names
        String[][] places = {
                {"350000", "福建省", "350200", "厦门市", "350203", "思明区"},
                {"350000", "福建省", "350200", "厦门市", "350206", "湖里区"},
                {"350000", "福建省", "350100", "福州市", "350102", "鼓楼区"},
                {"310000", "上海市", "310100", "上海市", "310101", "黄浦区"},
                {"110000", "北京市", "110100", "北京市", "110105", "朝阳区"},
                {"350000", "福建省", "350500", "泉州市", "350503", "丰泽区"},
        };
        // name, description, price, original price, condition, seller, place
        Object[][] products = {
                {"Baby stroller", "Light folding stroller, used for six months", 320, 899, "九成新", 0, 0},
                {"Wooden crib", "Solid wood crib with its mattress", 450, 1200, "八成新", 1, 1},
                {"Feeding bottle set", "Three glass bottles, never used", 60, 128, BRAND_NEW, 0, 0},
                {"Baby carrier", "Ergonomic carrier for 3 to 36 months", 150, 399, "九成新", 1, 2},
                {"Play mat", "Soft foam play mat, still boxed", 80, 199, BRAND_NEW, 0, 1},
                {"High chair", "Adjustable high chair with tray", 200, 499, "七成新", 1, 3},
                {"Baby bath tub", "Foldable bath tub", 35, 89, "九成新", 0, 0},
                {"Winter romper", "Warm romper, size 80", 45, 129, BRAND_NEW, 1, 4},
                {"Car seat", "Rear-facing car seat, no accidents", 380, 1099, "八成新", 0, 1},
                {"Musical mobile", "Crib mobile with lullabies", 55, 159, "九成新", 1, 5},
                {"Breast pump", "Electric breast pump, sealed", 260, 699, BRAND_NEW, 0, 0},
                {"Toddler shoes", "First walking shoes, size 13", 30, 99, "九成新", 2, 0},
        };
        long now = System.currentTimeMillis();
        for (int i = 0; i < products.length; i++) {
            Object[] s = products[i];
            String[] place = places[(Integer) s[6]];
            JsonObject p = new JsonObject();
            p.addProperty("productName", (String) s[0]);
            p.addProperty("productDesc", (String) s[1]);
            p.addProperty("currentPrice", (Integer) s[2]);
            p.addProperty("originalPrice", (Integer) s[3]);
            p.addProperty("transFee", i % 3 == 0 ? 10 : 0);
            p.addProperty("someNew", (String) s[4]);
            p.addProperty("user", Store.text(sellers[(Integer) s[5]], "userCode"));
            p.addProperty("productStatus", "1");
            String time = UserPaths.time(now - (i + 1) * 3600_000L);
            p.addProperty("createDate", time);
            p.addProperty("topDate", time);
            p.addProperty("browseNum", 20 - i);
            p.addProperty("favoriteNums", 0);
            p.addProperty("messageNums", 0);
            p.addProperty("sharedNums", 0);
            JsonObject address = new JsonObject();
            address.addProperty("provinceCode", place[0]);
            address.addProperty("provinceName", place[1]);
            address.addProperty("cityCode", place[2]);
            address.addProperty("cityName", place[3]);
            address.addProperty("areaCode", place[4]);
            address.addProperty("areaName", place[5]);
            p.add("address", address);
            p.addProperty("province_greenid", place[0]);
            p.addProperty("city_greenid", place[2]);
            p.addProperty("area_greenid", place[4]);
            String code = Store.PRODUCTS.add("productCode", p);
            JsonArray images = new JsonArray();
            for (int k = 1; k <= 1 + i % 3; k++) {
                JsonObject image = new JsonObject();
                image.addProperty("imageCode", code + "-" + k);
                image.addProperty("imageType", "product");
                image.addProperty("sourceCode", code);
                image.addProperty("imageUrl", "seed/product" + code + "-" + k + ".png");
                image.addProperty("imageStatus", 1);
                images.add(image);
            }
            p.add("imageInfos", images);
        }
        // a question on the first product and its seller's answer; a like from Coco
        JsonObject question = comment("1", Store.text(coco, "userCode"), "Is it still available?", null, null,
                UserPaths.time(now - 1800_000L));
        comment("1", Store.text(lily, "userCode"), "Yes, it is!", Store.text(coco, "userCode"),
                Store.text(question, "commentCode"), UserPaths.time(now - 1200_000L));
        JsonObject like = new JsonObject();
        like.addProperty("userCode", Store.text(coco, "userCode"));
        like.addProperty("productCode", "1");
        Store.FAVORITES.add("favoriteId", like);
        Store.PRODUCTS.get("1").addProperty("favoriteNums", 1);

        // searches of no user, so the hot words start with these
        for (String key : new String[]{"stroller", "crib", "bottle", "carrier"}) {
            JsonObject search = word(key);
            search.addProperty("userCode", "");
            Store.SEARCHES.add("searchId", search);
        }

        // {page, bannerType, title, image key, product it opens}
        String[][] banners = {
                {"homePage", "activity", "Spring sale", "seed/banner1.png", "1"},
                {"homePage", "activity", "New arrivals", "seed/banner2.png", "3"},
                {"homeInsert", "specialTop", "Stroller week", "seed/topic1.png", "1"},
                {"sectionPage", "activity", "Circle picks", "seed/banner3.png", "2"},
        };
        for (String[] s : banners) {
            JsonObject banner = new JsonObject();
            banner.addProperty("page", s[0]);
            banner.addProperty("bannerType", s[1]);
            banner.addProperty("bannerTitle", s[2]);
            banner.addProperty("bannerImageUrl", s[3]);
            banner.addProperty("bannerEventType", "product");
            banner.addProperty("bannerSourceCode", s[4]);
            banner.addProperty("bannerStatus", "1");
            Store.BANNERS.add("bannerCode", banner);
        }
    }

    // ---- products ----

    /** 12923: the feed, a user's products, my products, my friends' products or my likes; filtered, sorted and paged. */
    static Object queryProducts(Backend.Request r) {
        JsonObject viewer = r.userOrNull();
        String type = r.get("type", "");
        List<JsonObject> rows;
        if ("release".equals(type) || "friend".equals(type) || "collect".equals(type)) {
            JsonObject owner = r.has("userCode") && !"friend".equals(type) && !"collect".equals(type)
                    ? Store.userByCode(r.get("userCode")) : r.user();
            String code = owner == null ? "" : Store.text(owner, "userCode");
            if ("release".equals(type)) {
                rows = Store.PRODUCTS.where(p -> code.equals(Store.text(p, "user")));
            } else if ("friend".equals(type)) {
                Set<String> friends = new LinkedHashSet<>(Store.texts(Store.FOLLOWS.where(
                        f -> code.equals(Store.text(f, "userCode"))), "attentionUserCode"));
                rows = Store.PRODUCTS.where(p -> friends.contains(Store.text(p, "user")) && onShelf(p));
            } else {
                Set<String> liked = new LinkedHashSet<>(Store.texts(Store.FAVORITES.where(
                        f -> code.equals(Store.text(f, "userCode"))), "productCode"));
                rows = Store.PRODUCTS.where(p -> liked.contains(Store.text(p, "productCode")) && onShelf(p));
            }
        } else if (r.has("userCode")) {
            String code = r.get("userCode");
            rows = Store.PRODUCTS.where(p -> code.equals(Store.text(p, "user")) && onShelf(p));
        } else {
            rows = Store.PRODUCTS.where(MarketPaths::onShelf);
        }

        String keyword = r.get("keyword", "").trim().toLowerCase(Locale.ROOT);
        String someNew = r.get("someNew", "");
        String cityCode = r.get("cityCode", "");
        String provinceCode = r.get("provinceCode", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : rows) {
            if (!keyword.isEmpty() && !(Store.text(p, "productName") + " " + Store.text(p, "productDesc"))
                    .toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (SECOND_HAND.equals(someNew) ? BRAND_NEW.equals(Store.text(p, "someNew"))
                    : !someNew.isEmpty() && !someNew.equals(Store.text(p, "someNew"))) {
                continue;
            }
            JsonObject address = p.has("address") && p.get("address").isJsonObject() ? p.getAsJsonObject("address") : new JsonObject();
            if (!cityCode.isEmpty() && !cityCode.equals(Store.text(address, "cityCode"))
                    && !cityCode.equals(Store.text(address, "provinceCode")) && !cityCode.equals(Store.text(address, "areaCode"))) {
                continue;
            }
            if (cityCode.isEmpty() && !provinceCode.isEmpty() && !provinceCode.equals(Store.text(address, "provinceCode"))) {
                continue;
            }
            found.add(p);
        }
        String sort = r.get("sort", "");
        Comparator<JsonObject> order;
        if ("latest".equals(sort)) {
            order = Comparator.comparing(p -> Store.text(p, "createDate"));
        } else if ("popular".equals(sort)) {
            order = Comparator.comparing(p -> Store.number(p, "browseNum"));
        } else {
            order = Comparator.comparing(p -> Store.text(p, "topDate"));
        }
        Collections.sort(found, order.reversed());

        if (viewer != null && !keyword.isEmpty() && !r.has("lastCode")) {
            JsonObject search = new JsonObject();
            search.addProperty("userCode", Store.text(viewer, "userCode"));
            search.addProperty("searchKey", r.get("keyword").trim());
            Store.SEARCHES.add("searchId", search);
        }

        List<JsonObject> page = new ArrayList<>();
        for (JsonObject p : Store.page(found, "productCode", r.get("lastCode"), PAGE)) {
            page.add(view(r, p, viewer));
        }
        return page.isEmpty() && r.has("lastCode") ? null : page;
    }

    /** On sale, in a trade or sold: everything but what its owner took off the shelf ("4"). */
    static boolean onShelf(JsonObject p) {
        return !"4".equals(Store.text(p, "productStatus"));
    }

    static JsonObject product(String code) {
        JsonObject p = Store.PRODUCTS.get(code);
        if (p == null) {
            throw new Backend.Fail("商品不存在");
        }
        return p;
    }

    /** A product as the app parses it (ProductModel), with everything the screens show next to it, as the viewer (may be null) sees it. */
    public static JsonObject view(Backend.Request r, JsonObject product, JsonObject viewer) {
        JsonObject out = TradePaths.productView(product, viewer);
        String code = Store.text(product, "productCode");
        r.imageUrls(out);
        if (out.has("address") && out.get("address").isJsonObject()) {
            names(out.getAsJsonObject("address"));
        }
        List<JsonObject> likes = likes(code, null);
        JsonArray praiseUsers = new JsonArray();
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject user = Store.userByCode(Store.text(likes.get(i), "userCode"));
            if (user != null) {
                praiseUsers.add(UserPaths.view(user, null));
            }
        }
        out.add("praiseUsers", praiseUsers);
        out.addProperty("favoriteNums", likes.size());
        out.addProperty("isCollect", viewer != null && !likes(code, Store.text(viewer, "userCode")).isEmpty() ? 1 : 0);
        JsonArray comments = new JsonArray();
        for (JsonObject c : comments(code)) {
            comments.add(commentView(c));
        }
        out.add("productComments", comments);
        out.addProperty("messageNums", comments.size());
        return out;
    }

    /** A banner as the app parses it, its image as a URL. */
    static JsonObject bannerView(Backend.Request r, JsonObject banner) {
        JsonObject copy = banner.deepCopy();
        copy.addProperty("bannerImageUrl", r.imageUrl(Store.text(banner, "bannerImageUrl")));
        return copy;
    }

    /** The likes of a product, of one user (userCode) or of all (null), oldest first. */
    static List<JsonObject> likes(String productCode, String userCode) {
        return Store.FAVORITES.where(f -> productCode.equals(Store.text(f, "productCode"))
                && (userCode == null || userCode.equals(Store.text(f, "userCode"))));
    }

    static JsonObject word(String key) {
        JsonObject w = new JsonObject();
        w.addProperty("searchKey", key);
        return w;
    }

    /** 12980: what a product, a post or the app is shared as. */
    static Object shareInfo(Backend.Request r) {
        String type = r.get("type", "product");
        String source = r.get("sourceCode", "");
        JsonObject info = new JsonObject();
        info.addProperty("shareType", type);
        info.addProperty("sourceCode", source);
        if ("product".equals(type)) {
            JsonObject p = product(source);
            info.addProperty("shareTitle", Store.text(p, "productName"));
            info.addProperty("shareDesc", Store.text(p, "productDesc"));
            info.addProperty("shareUrl", SHARE_URL + source);
            JsonArray images = p.has("imageInfos") ? p.getAsJsonArray("imageInfos") : new JsonArray();
            info.addProperty("shareImage", images.size() > 0 && images.get(0).isJsonObject()
                    ? r.imageUrl(Store.text(images.get(0).getAsJsonObject(), "imageUrl")) : "");
        } else if ("post".equals(type)) {
            JsonObject post = Store.POSTS.get(source);
            if (post == null) {
                throw new Backend.Fail("帖子不存在");
            }
            info.addProperty("shareTitle", Store.text(post, "postTitle"));
            info.addProperty("shareDesc", Store.text(post, "postDetail"));
            info.addProperty("shareUrl", "http://cmsweb.shop.example/post/detail?postCode=" + source);
            info.addProperty("shareImage", "");
        } else {
            info.addProperty("shareTitle", "麦萌妈咪");
            info.addProperty("shareDesc", "和身边的妈妈们一起买卖闲置母婴用品");
            info.addProperty("shareUrl", "http://fir.im/sampleapp");
            info.addProperty("shareImage", "");
        }
        return info;
    }

    // ---- comments ----

    static JsonObject comment(String productCode, String userCode, String text, String toUser, String toComment, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("productCode", productCode);
        c.addProperty("user", userCode);
        c.addProperty("commentDesc", text);
        c.addProperty("commentTime", time);
        c.addProperty("commentStatus", 1);
        if (toUser != null && !toUser.isEmpty()) {
            c.addProperty("commented_user", toUser);
        }
        if (toComment != null && !toComment.isEmpty()) {
            c.addProperty("commentedCode", toComment);
        }
        Store.PRODUCT_COMMENTS.add("commentCode", c);
        return c;
    }

    /** A product's comments, newest first. */
    static List<JsonObject> comments(String productCode) {
        List<JsonObject> rows = Store.PRODUCT_COMMENTS.where(c -> productCode.equals(Store.text(c, "productCode")));
        Collections.reverse(rows);
        return rows;
    }

    static JsonObject commentView(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject user = Store.userByCode(Store.text(c, "user"));
        if (user != null) {
            out.add("userInfo", UserPaths.view(user, null));
        }
        JsonObject to = Store.userByCode(Store.text(c, "commented_user"));
        if (to != null) {
            out.add("commentedUserInfo", UserPaths.view(to, null));
        }
        return out;
    }

    /** 12937: a comment on a product, or a reply to another user's comment on it. */
    static Object releaseComment(Backend.Request r) {
        JsonObject me = r.user();
        String text = r.get("commentDesc", "").trim();
        if (text.isEmpty()) {
            throw new Backend.Fail("请先输入内容");
        }
        JsonObject p = product(r.need("productCode"));
        String productCode = Store.text(p, "productCode");
        String to = r.get("commentedUserCode", r.get("commented_user", ""));
        String code = Store.text(me, "userCode");
        JsonObject c = comment(productCode, code, text, to, r.get("commentedCode", ""), UserPaths.now());
        if (r.has("latitude")) {
            c.addProperty("latitude", r.get("latitude"));
            c.addProperty("longitude", r.get("longitude", ""));
        }
        p.addProperty("messageNums", comments(productCode).size());
        String name = Store.text(p, "productName");
        if (!to.isEmpty()) {
            WelfarePaths.notify(to, 2, code, productCode, name, text);
        }
        if (!to.equals(Store.text(p, "user"))) {
            WelfarePaths.notify(Store.text(p, "user"), 1, code, productCode, name, text);
        }
        return commentView(c);
    }

    // ---- addresses ----

    /** The user's addresses, oldest first. */
    static List<JsonObject> addresses(JsonObject me) {
        String code = Store.text(me, "userCode");
        return Store.ADDRESSES.where(a -> code.equals(Store.text(a, "user")));
    }

    static JsonObject myAddress(JsonObject me, String addressCode) {
        JsonObject a = Store.ADDRESSES.get(addressCode);
        if (a == null || !Store.text(me, "userCode").equals(Store.text(a, "user"))) {
            throw new Backend.Fail("收货地址不存在");
        }
        return a;
    }

    /** Takes receiver, phone and the place codes and street (sent as "address.*") from the request. */
    static void fillAddress(Backend.Request r, JsonObject a) {
        a.addProperty("receiver", r.need("receiver"));
        a.addProperty("receiverPhone", r.need("receiverPhone"));
        JsonObject address = new JsonObject();
        for (String field : new String[]{"provinceCode", "cityCode", "areaCode", "detailAddress"}) {
            address.addProperty(field, r.get("address." + field, ""));
        }
        if (Store.text(address, "areaCode").isEmpty()) {
            throw new Backend.Fail("请选择所在地区");
        }
        names(address);
        a.add("address", address);
        a.addProperty("address_greenid", Store.text(address, "areaCode"));
    }

    /** Makes a the user's only default address (isDefault 1), or just clears its flag. */
    static void setDefault(JsonObject me, JsonObject a, boolean isDefault) {
        if (isDefault) {
            for (JsonObject other : addresses(me)) {
                other.addProperty("isDefault", 0);
            }
        }
        a.addProperty("isDefault", isDefault ? 1 : 0);
    }

    static JsonObject addressView(JsonObject a) {
        JsonObject out = a.deepCopy();
        if (out.has("address") && out.get("address").isJsonObject()) {
            names(out.getAsJsonObject("address"));
        }
        return out;
    }

    // ---- buying ----

    /**
     * 12944: places the order (TradePaths.newTrade) and answers what the payment SDK needs. The
     * payment itself happens in the SDK (a stand-in that answers unpaid).
     */
    static Object buy(Backend.Request r) {
        JsonObject me = r.user();
        JsonObject p = product(r.need("productCode"));
        String channel = r.get("bussinessChannel", "alipay");
        String addressCode = r.get("receiveAddressCode");
        if (TradePaths.unpaidTrade(me, p) == null && (addressCode == null || Store.ADDRESSES.get(addressCode) == null)) {
            throw new Backend.Fail("请选择收货地址");
        }
        JsonObject trade = TradePaths.newTrade(me, p, channel, addressCode);
        String brCode = Store.text(trade, "bussinessCode");
        String total = String.format(Locale.US, "%.2f", Store.number(trade, "productTotalAmount"));
        JsonObject data = new JsonObject();
        data.addProperty("bussinessCode", brCode);
        data.addProperty("bussinessChannel", channel);
        // The WeChat pay info below has fixed partnerid and sign values, and the Alipay order
        // string in the else branch has no sign at all. The payment SDKs only accept pay info that
        // is signed with the merchant's key over these fields, so with these answers neither SDK
        // can start a real payment.
        if ("weixin".equals(channel)) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
            pay.addProperty("partnerid", "stand-in");
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", brCode + "n");
            pay.addProperty("brCode", brCode);
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("prepayid", "wx" + brCode);
            pay.addProperty("sign", "stand-in");
            data.add("bussinessPayInfo", pay);
        } else {
            data.addProperty("bussinessPayInfo", "partner=\"stand-in\"&out_trade_no=\"" + brCode
                    + "\"&subject=\"" + Store.text(p, "productName") + "\"&total_fee=\"" + total + "\"");
        }
        return data;
    }

    // ---- places ----

    /** Reads the app's place asset (run from the project folder); without it names come only from the rows. */
    static void loadPlaces() {
        if (!PLACES.isEmpty()) {
            return;
        }
        File file = new File("src/main/assets/CityCode_CN");
        if (!file.isFile()) {
            return;
        }
        try {
            JsonArray provinces = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement pe : provinces) {
                JsonObject province = pe.getAsJsonObject();
                String[] pn = {Store.text(province, "id"), Store.text(province, "name"), "", "", "", ""};
                PLACES.put(pn[0], pn);
                for (JsonElement ce : children(province)) {
                    JsonObject city = ce.getAsJsonObject();
                    String[] cn = {pn[0], pn[1], Store.text(city, "id"), Store.text(city, "name"), "", ""};
                    PLACES.put(cn[2], cn);
                    for (JsonElement ae : children(city)) {
                        JsonObject area = ae.getAsJsonObject();
                        PLACES.put(Store.text(area, "id"), new String[]{cn[0], cn[1], cn[2], cn[3],
                                Store.text(area, "id"), Store.text(area, "name")});
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("backend: can't read " + file + ": " + e);
        }
    }

    static JsonArray children(JsonObject place) {
        JsonElement child = place.get("child");
        return child != null && child.isJsonArray() ? child.getAsJsonArray() : new JsonArray();
    }

    /** Fills missing province, city and area names of an AddressModel row from its codes. */
    static void names(JsonObject address) {
        String[][] levels = {{"provinceCode", "provinceName"}, {"cityCode", "cityName"}, {"areaCode", "areaName"}};
        for (int i = 0; i < levels.length; i++) {
            String[] place = PLACES.get(Store.text(address, levels[i][0]));
            if (place != null && Store.text(address, levels[i][1]).isEmpty()) {
                address.addProperty(levels[i][1], place[i * 2 + 1]);
            }
        }
    }
}
