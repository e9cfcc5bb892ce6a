package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Paths of the stand-in backend (see {@link Backend}) for mommy circle: 12926-12931, 12946, 12952, 12956, 12968, 12974, 12975, 12973.
 * <p>
 * Posts are kept in {@link Store#POSTS} in the PostInfoModel shape with their counts (comments, likes,
 * views, votes) kept up to date by the paths that change them; the author ("user" holds the userCode)
 * and what the viewer did (isCollect, the options' isChoose, the author's isAttention) are filled in
 * when a post is answered. Comments are {@link Store#POST_COMMENTS} rows (PostCommentModel shape, the
 * users kept as userCodes, a reply carries its floor's code in "parentCode"); likes and votes live in
 * the tables "postLikes" {userCode, postCode} and "postVotes" {userCode, postCode, postOptionCode}.
 * Stored image URLs that are not http ones are "seed/..." keys, served as placeholders.
 */
public final class CirclePaths {

    /** Posts per page (ClassifiedCircleActivity asks for more while a tab holds a multiple of 15). */
    static final int POST_PAGE = 15;
    /** Top-level comments per page. */
    static final int COMMENT_PAGE = 10;

    private CirclePaths() {
    }

    static Store.Table likes() {
        return Store.table("postLikes");
    }

    static Store.Table votes() {
        return Store.table("postVotes");
    }

    static Store.Table headers() {
        return Store.table("postHeaders");
    }

    /** Rows {sectionCode, userCode}: the masters of each section. */
    static Store.Table masters() {
        return Store.table("sectionMasters");
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        seed();

        // 12983: the labels offered for a photo (SystemImageInfoLabelModel), from the stored ones of that type
        Store.Table imageLabels = Store.table("systemImageLabels");
        for (String text : new String[] {"Brand new", "Gift", "Imported", "Hand-made"}) {
            JsonObject label = new JsonObject();
            label.addProperty("labelText", text);
            label.addProperty("type", "tags");
            imageLabels.add("labelCode", label);
        }
        b.on("label/querySystemImageLabels", r -> {
            String type = r.get("type", "tags");
            return imageLabels.where(l -> type.equals(Store.text(l, "type")));
        });

        // 12926: the three header slots of the circle tab (hot, activity, mommy show)
        b.on("post/queryHeaders", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : headers().all()) {
                JsonObject copy = h.deepCopy();
                copy.addProperty("postHeaderIconUrl", r.imageUrl(Store.text(h, "postHeaderIconUrl")));
                out.add(copy);
            }
            return out;
        });
        // 12927: the sections, in their sort order (one section when sectionCode is given)
        b.on("post/querySections", r -> {
            List<JsonObject> rows = Store.SECTIONS.all();
            rows.sort(Comparator.comparingDouble(s -> Store.number(s, "sectoionSort")));
            JsonArray out = new JsonArray();
            for (JsonObject s : rows) {
                if (r.has("sectionCode") && !r.get("sectionCode").equals(Store.text(s, "sectionCode"))) {
                    continue;
                }
                JsonObject copy = s.deepCopy();
                copy.addProperty("sectionImage", r.imageUrl(Store.text(s, "sectionImage")));
                out.add(copy);
            }
            return out;
        });
        b.on("post/queryPostList", CirclePaths::postList);
        b.on("post/releasePost", CirclePaths::releasePost);
        // 12931: the masters of a section
        b.on("post/querySectionMaster", r -> {
            String section = r.need("sectionCode");
            JsonArray out = new JsonArray();
            for (JsonObject m : masters().where(m -> section.equals(Store.text(m, "sectionCode")))) {
                JsonObject user = Store.userByCode(Store.text(m, "userCode"));
                if (user != null) {
                    out.add(UserPaths.view(user, null));
                }
            }
            return out;
        });
        b.on("post/postOptionPolling", CirclePaths::vote);
        // 12974: like a post, or take the like back
        b.on("post/updateFavorite", r -> {
            JsonObject me = r.user();
            JsonObject post = post(r.need("postCode"));
            likes().toggle("likeCode", "userCode", Store.text(me, "userCode"), "postCode", Store.text(post, "postCode"));
            recount(post);
            return null;
        });
        // 12975: one post, as its viewer sees it; each answer counts as a view
        b.on("post/queryOnePostInfo", r -> {
            JsonObject viewer = r.has("serial") ? r.user() : null;
            JsonObject post = post(r.need("code"));
            post.addProperty("postBrowseNums", (int) Store.number(post, "postBrowseNums") + 1);
            return view(r, post, viewer);
        });
        // 12973: the author deletes a post (with its comments, likes and votes)
        b.on("post/deletePost", r -> {
            JsonObject me = r.user();
            JsonObject post = post(r.need("code"));
            if (!Store.text(me, "userCode").equals(Store.text(post, "user"))) {
                throw new Backend.Fail("只有作者才能删除这条帖子");
            }
            String postCode = Store.text(post, "postCode");
            Store.POSTS.remove(postCode);
            for (JsonObject c : Store.POST_COMMENTS.where(c -> postCode.equals(Store.text(c, "postCode")))) {
                Store.POST_COMMENTS.remove(Store.text(c, "postCommentCode"));
            }
            for (JsonObject l : likes().where(l -> postCode.equals(Store.text(l, "postCode")))) {
                likes().remove(Store.text(l, "likeCode"));
            }
            for (JsonObject v : votes().where(v -> postCode.equals(Store.text(v, "postCode")))) {
                votes().remove(Store.text(v, "voteCode"));
            }
            return "deleted";
        });
        b.on("postComment/queryPostCommentList", CirclePaths::commentList);
        b.on("postComment/releaseComment", CirclePaths::releaseComment);
        // 12968: the labels of one type ("0" post labels, "2" user labels; all when no type is sent)
        b.on("label/queryLabelList", r -> {
            String type = r.get("type");
            JsonArray out = new JsonArray();
            for (JsonObject label : Store.LABELS.all()) {
                if (type == null || type.equals(Store.text(label, "labelType"))) {
                    out.add(label.deepCopy());
                }
            }
            return out;
        });
    }

    // ---- posts ----

    /** 12928: a page of posts of a section / a user / the hot ones / the pinned ones, newest (or hottest) first. */
    static Object postList(Backend.Request r) {
        JsonObject viewer = r.userOrNull();
        String section = r.get("code");
        String userCode = r.get("userCode");
        boolean hot = "1".equals(r.get("isHot"));
        boolean top = "1".equals(r.get("isSetTop"));
        String topic = r.get("postTopicLabel");
        String postType = r.get("postType");
        List<JsonObject> rows = Store.POSTS.where(p ->
                (section == null || section.isEmpty() || section.equals(Store.text(p, "sectionCode")))
                        && (userCode == null || userCode.isEmpty() || userCode.equals(Store.text(p, "user")))
                        && (!hot || Store.number(p, "isHotPost") == 1)
                        && (!top || Store.number(p, "isSetTop") == 1)
                        && (topic == null || topic.isEmpty() || topic.equals(Store.text(p, "postTopicLabel")))
                        && (postType == null || postType.isEmpty() || postType.equals(Store.text(p, "postType"))));
        List<JsonObject> sorted = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            sorted.add(rows.get(i));
        }
        if ("hot".equals(r.get("sort")) || "1".equals(r.get("sort"))) {
            sorted.sort(Comparator.comparingDouble(p -> -(Store.number(p, "postFavoriteNum")
                    + Store.number(p, "postCommentNums") + Store.number(p, "postBrowseNums"))));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.page(sorted, "postCode", r.get("lastCode"), POST_PAGE)) {
            out.add(view(r, p, viewer));
        }
        return out;
    }

    /** 12929: a new post (postType "0") or vote ("1" single choice, "2" multiple choice) in a section. */
    static Object releasePost(Backend.Request r) {
        JsonObject me = r.user();
        String title = r.need("postTitle");
        JsonObject section = Store.SECTIONS.get(r.need("sectionCode"));
        if (section == null) {
            throw new Backend.Fail("版块不存在");
        }
        String postType = r.get("postType", "0");
        List<String> options = new ArrayList<>();
        for (JsonElement o : r.list("options")) {
            options.add(o.isJsonObject() ? Store.text(o.getAsJsonObject(), "postOptionComment") : o.getAsString());
        }
        List<String> labels = new ArrayList<>();
        for (JsonElement l : r.list("labels")) {
            if (l.isJsonObject()) {
                labels.add(Store.text(l.getAsJsonObject(), "labelCode"));
            }
        }
        String sectionCode = Store.text(section, "sectionCode");
        String userCode = Store.text(me, "userCode");
        if (Store.POSTS.where(p -> sectionCode.equals(Store.text(p, "sectionCode"))
                && userCode.equals(Store.text(p, "user"))).isEmpty()) {
            section.addProperty("sectionUserCount", (int) Store.number(section, "sectionUserCount") + 1);
        }
        JsonObject post = newPost(section, me, postType, title, r.get("postDetail", ""), labels, options);
        JsonArray images = post.getAsJsonArray("imageInfos");
        for (JsonElement e : r.list("postImages")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject sent = e.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.addProperty("imageCode", Store.text(post, "postCode") + "-" + (images.size() + 1));
            image.addProperty("imageType", "post");
            image.addProperty("sourceCode", Store.text(post, "postCode"));
            image.addProperty("imageUrl", Store.text(sent, "imageUrl"));
            image.addProperty("imageStatus", 1);
            image.addProperty("imageAddTime", Store.text(post, "postAddTime"));
            image.addProperty("imageAdder", userCode);
            JsonElement imageLabels = sent.get("imageInfoLabels");
            image.add("imageInfoLabels", imageLabels != null && imageLabels.isJsonArray() ? imageLabels : new JsonArray());
            images.add(image);
        }
        return view(r, post, me);
    }

    /** 12956: the signed-in user votes for one option (single choice) or several ("code1<code>code2"). */
    static Object vote(Backend.Request r) {
        JsonObject me = r.user();
        JsonObject post = post(r.need("postCode"));
        String postType = Store.text(post, "postType");
        if (!"1".equals(postType) && !"2".equals(postType)) {
            throw new Backend.Fail("这条帖子不是投票");
        }
        String userCode = Store.text(me, "userCode");
        String postCode = Store.text(post, "postCode");
        if (!votes().where(v -> userCode.equals(Store.text(v, "userCode"))
                && postCode.equals(Store.text(v, "postCode"))).isEmpty()) {
            throw new Backend.Fail("您已经投过票了");
        }
        Set<String> known = new HashSet<>(Store.texts(options(post), "postOptionCode"));
        Set<String> chosen = new HashSet<>();
        for (String code : r.need("postOptionCode").split("<code>")) {
            if (!known.contains(code)) {
                throw new Backend.Fail("投票选项不存在");
            }
            chosen.add(code);
        }
        if ("1".equals(postType) && chosen.size() > 1) {
            throw new Backend.Fail("这个投票只能选一项");
        }
        for (String code : chosen) {
            JsonObject v = new JsonObject();
            v.addProperty("userCode", userCode);
            v.addProperty("postCode", postCode);
            v.addProperty("postOptionCode", code);
            votes().add("voteCode", v);
        }
        recount(post);
        return null;
    }

    /** The stored post with this code, or a failure answer. */
    static JsonObject post(String code) {
        JsonObject post = Store.POSTS.get(code);
        if (post == null) {
            throw new Backend.Fail("帖子不存在或已被删除");
        }
        return post;
    }

    static List<JsonObject> options(JsonObject post) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement options = post.get("postOptions");
        if (options != null && options.isJsonArray()) {
            for (JsonElement o : options.getAsJsonArray()) {
                out.add(o.getAsJsonObject());
            }
        }
        return out;
    }

    /** Recomputes a stored post's counts of comments, likes and votes from the tables. */
    static void recount(JsonObject post) {
        String postCode = Store.text(post, "postCode");
        post.addProperty("postCommentNums", Store.POST_COMMENTS.where(c -> postCode.equals(Store.text(c, "postCode"))).size());
        post.addProperty("postFavoriteNum", likes().where(l -> postCode.equals(Store.text(l, "postCode"))).size());
        List<JsonObject> cast = votes().where(v -> postCode.equals(Store.text(v, "postCode")));
        post.addProperty("postPollingCount", cast.size());
        post.addProperty("postPollingUserCount", new HashSet<>(Store.texts(cast, "userCode")).size());
        for (JsonObject option : options(post)) {
            String code = Store.text(option, "postOptionCode");
            option.addProperty("postOptionSumCount", (int) cast.stream()
                    .filter(v -> code.equals(Store.text(v, "postOptionCode"))).count());
        }
    }

    /** A post as the viewer (may be null) sees it: the author, the viewer's like and choices, image URLs. */
    static JsonObject view(Backend.Request r, JsonObject post, JsonObject viewer) {
        JsonObject out = post.deepCopy();
        JsonObject author = Store.userByCode(Store.text(post, "user"));
        if (author != null) {
            out.add("userInfo", UserPaths.view(author, viewer));
        }
        String postCode = Store.text(post, "postCode");
        String me = viewer == null ? "" : Store.text(viewer, "userCode");
        out.addProperty("isCollect", likes().where(l -> me.equals(Store.text(l, "userCode"))
                && postCode.equals(Store.text(l, "postCode"))).isEmpty() ? 0 : 1);
        List<String> mine = Store.texts(votes().where(v -> me.equals(Store.text(v, "userCode"))
                && postCode.equals(Store.text(v, "postCode"))), "postOptionCode");
        out.addProperty("userPollingCount", mine.size());
        for (JsonObject option : options(out)) {
            option.addProperty("isChoose", mine.contains(Store.text(option, "postOptionCode")) ? 1 : 0);
        }
        r.imageUrls(out);
        return out;
    }

    // ---- comments ----

    /** 12946: a page of a post's top-level comments (oldest floor first), each with its replies. */
    static Object commentList(Backend.Request r) {
        JsonObject viewer = r.userOrNull();
        String postCode = post(r.need("code")).get("postCode").getAsString();
        List<JsonObject> floors = Store.POST_COMMENTS.where(c -> postCode.equals(Store.text(c, "postCode"))
                && Store.text(c, "parentCode").isEmpty());
        JsonArray out = new JsonArray();
        for (JsonObject row : Store.page(floors, "postCommentCode", r.get("lastCode"), COMMENT_PAGE)) {
            JsonObject floor = comment(r, row, viewer);
            String code = Store.text(row, "postCommentCode");
            List<JsonObject> replies = Store.POST_COMMENTS.where(c -> code.equals(Store.text(c, "parentCode")));
            if (!replies.isEmpty()) {
                JsonArray children = new JsonArray();
                for (JsonObject reply : replies) {
                    children.add(comment(r, reply, viewer));
                }
                floor.add("postChildComments", children);
            }
            out.add(floor);
        }
        return out;
    }

    /**
     * 12952: a comment on a post (a new floor), or a reply inside a floor: postCommentedCode names the
     * floor, postCommentedParentCode the comment answered. It may carry one image and one product.
     */
    static Object releaseComment(Backend.Request r) {
        JsonObject me = r.user();
        JsonObject post = post(r.need("postCode"));
        String postCode = Store.text(post, "postCode");
        JsonObject row = new JsonObject();
        row.addProperty("postCode", postCode);
        row.addProperty("postCommentWord", r.get("postCommentWord", ""));
        row.addProperty("postCommentTime", now(0));
        row.addProperty("postCommentStatus", "1");
        row.addProperty("userCode", Store.text(me, "userCode"));
        if (r.has("postCommentedCode")) {
            JsonObject floor = Store.POST_COMMENTS.get(r.get("postCommentedCode"));
            if (floor == null || !postCode.equals(Store.text(floor, "postCode"))) {
                throw new Backend.Fail("您回复的评论已被删除");
            }
            JsonObject answered = Store.POST_COMMENTS.get(r.get("postCommentedParentCode", r.get("postCommentedCode")));
            row.addProperty("parentCode", Store.text(floor, "postCommentCode"));
            row.addProperty("commentedUserCode", Store.text(answered != null ? answered : floor, "userCode"));
        } else {
            int floors = Store.POST_COMMENTS.where(c -> postCode.equals(Store.text(c, "postCode"))
                    && Store.text(c, "parentCode").isEmpty()).size();
            row.addProperty("postCommentFloorNo", floors + 1);
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : r.list("postCommentImages")) {
            if (e.isJsonObject()) {
                JsonObject image = new JsonObject();
                image.addProperty("imageUrl", Store.text(e.getAsJsonObject(), "imageUrl"));
                image.addProperty("imageType", "postComment");
                images.add(image);
            }
        }
        row.add("imageInfos", images);
        if (r.has("productInfo.productCode")) {
            String productCode = r.get("productInfo.productCode");
            JsonObject product = Store.PRODUCTS.get(productCode);
            if (product == null) {
                product = new JsonObject();
                product.addProperty("productCode", productCode);
                product.addProperty("productName", r.get("productInfo.productName", ""));
                product.addProperty("productDesc", r.get("productInfo.productDesc", ""));
            }
            row.add("productInfo", product.deepCopy());
        }
        String code = Store.POST_COMMENTS.add("postCommentCode", row);
        for (JsonElement image : images) {
            image.getAsJsonObject().addProperty("sourceCode", code);
        }
        recount(post);
        String postTitle = Store.text(post, "postTitle");
        WelfarePaths.notify(Store.text(post, "user"), 42, Store.text(me, "userCode"), postCode, postTitle, Store.text(row, "postCommentWord"));
        if (row.has("commentedUserCode")) {
            WelfarePaths.notify(Store.text(row, "commentedUserCode"), 43, Store.text(me, "userCode"), postCode, postTitle, Store.text(row, "postCommentWord"));
        }
        return comment(r, row, me);
    }

    /** A comment as the app reads it: its writer and the user it answers as users, image URLs. */
    static JsonObject comment(Backend.Request r, JsonObject row, JsonObject viewer) {
        JsonObject out = row.deepCopy();
        out.remove("userCode");
        out.remove("commentedUserCode");
        out.remove("parentCode");
        JsonObject writer = Store.userByCode(Store.text(row, "userCode"));
        if (writer != null) {
            out.add("postCommentUser", UserPaths.view(writer, viewer));
        }
        JsonObject answered = Store.userByCode(Store.text(row, "commentedUserCode"));
        if (answered != null) {
            out.add("postCommentedUser", UserPaths.view(answered, viewer));
        }
        r.imageUrls(out);
        if (out.has("productInfo")) {
            r.imageUrls(out.getAsJsonObject("productInfo"));
        }
        return out;
    }

    // ---- helpers ----

    static String now(int hoursAgo) {
        return UserPaths.time(System.currentTimeMillis() - hoursAgo * 3600_000L);
    }

    /** Stores a new post (counts at 0, options numbered postCode-1, -2...) and returns its row. */
    static JsonObject newPost(JsonObject section, JsonObject author, String postType, String title, String detail,
                              List<String> labelCodes, List<String> options) {
        JsonObject post = new JsonObject();
        String postCode = Store.POSTS.newId();
        post.addProperty("postCode", postCode);
        post.addProperty("user", Store.text(author, "userCode"));
        post.add("userInfo", UserPaths.view(author, null));
        post.addProperty("postTitle", title);
        post.addProperty("postDetail", detail);
        post.addProperty("sectionCode", Store.text(section, "sectionCode"));
        post.addProperty("postType", postType);
        post.addProperty("postStatus", "1");
        post.addProperty("postAddTime", now(0));
        post.addProperty("isSetTop", 0);
        post.addProperty("isHotPost", 0);
        post.addProperty("isEssence", 0);
        post.addProperty("postBrowseNums", 0);
        JsonArray labels = new JsonArray();
        for (String code : labelCodes) {
            JsonObject label = Store.LABELS.get(code);
            if (label != null) {
                label.addProperty("labelUseNum", (int) Store.number(label, "labelUseNum") + 1);
                labels.add(label.deepCopy());
            }
        }
        post.add("postLabels", labels);
        post.add("imageInfos", new JsonArray());
        if ("1".equals(postType) || "2".equals(postType)) {
            JsonArray list = new JsonArray();
            for (String text : options) {
                JsonObject option = new JsonObject();
                option.addProperty("postOptionCode", postCode + "-" + (list.size() + 1));
                option.addProperty("postCode", postCode);
                option.addProperty("postOptionComment", text);
                option.addProperty("postOptionTime", now(0));
                option.addProperty("postOptionStatus", "1");
                list.add(option);
            }
            post.add("postOptions", list);
        }
        Store.POSTS.put(postCode, post);
        recount(post);
        return post;
    }

    // ---- seeds ----

    static void seed() {
        String[][] labels = {{"0", "Pregnancy"}, {"0", "Newborn"}, {"0", "Feeding"}, {"0", "Sleep"},
                {"0", "Shopping"}, {"0", "Health"}, {"2", "First-time mum"}, {"2", "Second baby"},
                {"2", "Working mum"}, {"2", "Stay-at-home mum"}, {"2", "Twins"}};
        List<String> labelCodes = new ArrayList<>();
        for (String[] l : labels) {
            JsonObject label = new JsonObject();
            label.addProperty("labelText", l[1]);
            label.addProperty("labelType", l[0]);
            label.addProperty("labelStatus", 1);
            label.addProperty("labelUseNum", 0);
            label.addProperty("isHotLabel", 0);
            label.addProperty("labelAddTime", now(24 * 30));
            labelCodes.add(Store.LABELS.add("labelCode", label));
        }
        String[][] sections = {{"Pregnancy", "Questions and stories from the months of waiting"},
                {"Baby care", "Feeding, sleep and the first years"}, {"Mommy chat", "Everything else"}};
        List<JsonObject> made = new ArrayList<>();
        for (String[] s : sections) {
            JsonObject section = new JsonObject();
            section.addProperty("sectionName", s[0]);
            section.addProperty("sectionComments", s[1]);
            section.addProperty("sectoionSort", made.size() + 1);
            section.addProperty("sectionStatus", 1);
            section.addProperty("sectionAddTime", now(24 * 60));
            section.addProperty("sectionUserCount", 0);
            String code = Store.SECTIONS.add("sectionCode", section);
            section.addProperty("sectionImage", "seed/section" + code + ".png");
            made.add(section);
        }
        JsonObject lily = UserPaths.newUser("13900000011", UserPaths.appHash("123456"));
        lily.addProperty("nickName", "Lily's mum");
        JsonObject tom = UserPaths.newUser("13900000012", UserPaths.appHash("123456"));
        tom.addProperty("nickName", "Tom's mum");
        for (JsonObject section : made) {
            for (JsonObject master : new JsonObject[]{lily, tom}) {
                JsonObject m = new JsonObject();
                m.addProperty("sectionCode", Store.text(section, "sectionCode"));
                m.addProperty("userCode", Store.text(master, "userCode"));
                masters().add("masterCode", m);
            }
        }

        JsonObject welcome = seedPost(made.get(0), lily, "0", "Welcome to the pregnancy section",
                "Introduce yourself and tell us your due date.", 72, labelCodes.get(0), new String[0]);
        welcome.addProperty("isSetTop", 1);
        welcome.addProperty("isEssence", 1);
        JsonObject vitamins = seedPost(made.get(0), tom, "0", "Which prenatal vitamins do you take?",
                "My doctor gave me a list and I can't choose.", 30, labelCodes.get(5), new String[0]);
        vitamins.addProperty("isHotPost", 1);
        vitamins.getAsJsonArray("imageInfos").add(seedImage(vitamins, "seed/post_vitamins.png"));
        JsonObject birth = seedPost(made.get(0), lily, "1", "Natural birth or C-section?",
                "What did you choose, and why?", 20, labelCodes.get(0), new String[]{"Natural birth", "C-section"});
        birth.addProperty("isHotPost", 1);
        JsonObject sleep = seedPost(made.get(1), lily, "0", "Sleep training tips",
                "What worked for your baby at six months?", 12, labelCodes.get(3), new String[0]);
        sleep.addProperty("isHotPost", 1);
        seedPost(made.get(1), tom, "2", "Favourite diaper brands", "Pick all you like.", 6, labelCodes.get(4),
                new String[]{"Brand A", "Brand B", "Brand C"});
        seedPost(made.get(2), tom, "0", "Coffee meet-up this weekend?", "Anyone near the park?", 3, null, new String[0]);

        seedComment(vitamins, lily, null, "The one with folic acid and iron, since the first month.");
        JsonObject second = seedComment(vitamins, tom, null, "Thanks! Did it upset your stomach?");
        seedComment(vitamins, lily, second, "Not at all, I take it after dinner.");
        seedComment(sleep, tom, null, "A fixed bedtime routine helped us most.");

        JsonObject like = new JsonObject();
        like.addProperty("userCode", Store.text(lily, "userCode"));
        like.addProperty("postCode", Store.text(sleep, "postCode"));
        likes().add("likeCode", like);
        JsonObject cast = new JsonObject();
        cast.addProperty("userCode", Store.text(tom, "userCode"));
        cast.addProperty("postCode", Store.text(birth, "postCode"));
        cast.addProperty("postOptionCode", Store.text(birth, "postCode") + "-1");
        votes().add("voteCode", cast);
        for (JsonObject post : Store.POSTS.all()) {
            post.addProperty("postBrowseNums", 10 + 3 * Integer.parseInt(Store.text(post, "postCode")));
            recount(post);
        }
        for (JsonObject section : made) {
            String code = Store.text(section, "sectionCode");
            section.addProperty("sectionUserCount", new HashSet<>(Store.texts(Store.POSTS.where(p ->
                    code.equals(Store.text(p, "sectionCode"))), "user")).size());
        }

        String[][] slots = {{"热门", "seed/header_hot.png", "", ""},
                {"活动", "seed/header_activity.png", "post", Store.text(welcome, "postCode")},
                {"妈咪秀", "seed/header_show.png", "post", Store.text(sleep, "postCode")}};
        for (String[] s : slots) {
            JsonObject header = new JsonObject();
            header.addProperty("postHeaderName", s[0]);
            header.addProperty("postHeaderIconUrl", s[1]);
            header.addProperty("postHeaderEventType", s[2]);
            header.addProperty("postHeaderEventSource", s[3]);
            header.addProperty("postHeadStatue", 1);
            header.addProperty("postHeaderOrder", headers().size() + 1);
            header.addProperty("postHeaderTime", now(24 * 7));
            headers().add("postHeaderCode", header);
        }
    }

    static JsonObject seedPost(JsonObject section, JsonObject author, String type, String title, String detail,
                               int hoursAgo, String labelCode, String[] options) {
        List<String> list = new ArrayList<>();
        for (String o : options) {
            list.add(o);
        }
        List<String> labels = new ArrayList<>();
        if (labelCode != null) {
            labels.add(labelCode);
        }
        JsonObject post = newPost(section, author, type, title, detail, labels, list);
        post.addProperty("postAddTime", now(hoursAgo));
        return post;
    }

    static JsonObject seedImage(JsonObject post, String key) {
        JsonObject image = new JsonObject();
        image.addProperty("imageCode", Store.text(post, "postCode") + "-1");
        image.addProperty("imageType", "post");
        image.addProperty("sourceCode", Store.text(post, "postCode"));
        image.addProperty("imageUrl", key);
        image.add("imageInfoLabels", new JsonArray());
        return image;
    }

    static JsonObject seedComment(JsonObject post, JsonObject writer, JsonObject floor, String word) {
        String postCode = Store.text(post, "postCode");
        JsonObject row = new JsonObject();
        row.addProperty("postCode", postCode);
        row.addProperty("postCommentWord", word);
        row.addProperty("postCommentTime", now(1));
        row.addProperty("postCommentStatus", "1");
        row.addProperty("userCode", Store.text(writer, "userCode"));
        if (floor != null) {
            row.addProperty("parentCode", Store.text(floor, "postCommentCode"));
            row.addProperty("commentedUserCode", Store.text(floor, "userCode"));
        } else {
            row.addProperty("postCommentFloorNo", Store.POST_COMMENTS.where(c -> postCode.equals(Store.text(c, "postCode"))
                    && Store.text(c, "parentCode").isEmpty()).size() + 1);
        }
        row.add("imageInfos", new JsonArray());
        Store.POST_COMMENTS.add("postCommentCode", row);
        return row;
    }
}
