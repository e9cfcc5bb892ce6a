package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Paths of the stand-in backend (see {@link Backend}) for start and splash screens: recommendations 12972, alert activity 12903, version 12982.
 * Pop-up activities are "activities" rows (TopActivityBean shape; none is seeded, so none runs);
 * releases are "versions" rows (VersionModel shape plus osType), seeded with the app's own 1 / 1.0.
 */
public final class StartPaths {

    /** Slots of the state-select finished page (StateSelectFinishedActivity: three products, two posts). */
    static final int PRODUCT_SLOTS = 3;
    static final int POST_SLOTS = 2;

    static final String ACTIVITIES = "activities";
    static final String VERSIONS = "versions";

    private StartPaths() {
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
        // 12972, after the guide's state choice (pregnantType 1/2/3 with a date): the newest products
        // on sale and the newest posts the store holds; the page shows what comes, up to its slots
        b.on("product/getRecomendProductsAndPosts", r -> {
            r.need("pregnantType");
            JsonObject data = new JsonObject();
            data.add("products", newest(r, Store.PRODUCTS.where(p -> {
                String status = Store.text(p, "productStatus");
                return status.isEmpty() || "1".equals(status);
            }), PRODUCT_SLOTS));
            data.add("posts", newest(r, Store.POSTS.all(), POST_SLOTS));
            return data;
        });
        // 12903, the home tab's pop-up activity: the newest stored one whose is_active is the status asked for
        b.on("activity/getActivity", r -> {
            String status = r.get("status", "1");
            List<JsonObject> running = Store.table(ACTIVITIES).where(a -> status.equals(Store.text(a, "is_active")));
            return running.isEmpty() ? null : running.get(running.size() - 1);
        });
        JsonObject release = new JsonObject();
        release.addProperty("osType", "android");
        release.addProperty("versionCode", 1);
        release.addProperty("versionName", "1.0");
        Store.table(VERSIONS).add("versionId", release);
        // 12982, the home tab's version check: the highest release of the osType (no URL: nothing to download)
        b.on("versionManagement/queryVersion", r -> {
            String os = r.need("osType");
            JsonObject newest = new JsonObject();
            for (JsonObject v : Store.table(VERSIONS).where(v -> os.equals(Store.text(v, "osType")))) {
                if (Store.number(v, "versionCode") >= Store.number(newest, "versionCode")) {
                    newest = v;
                }
            }
            return newest;
        });
    }

    /** The last n rows (newest first), copied, with stored image keys turned into this server's URLs. */
    static JsonArray newest(Backend.Request r, List<JsonObject> rows, int n) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && out.size() < n; i--) {
            JsonObject row = rows.get(i).deepCopy();
            r.imageUrls(row);
            out.add(row);
        }
        return out;
    }
}
