package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Paths of the stand-in backend (see {@link Backend}) for start and splash screens: recommendations 12972, alert activity 12903, version 12982.
 * Filled by that area's helper; /work/tools/BACKEND.md tells how.
 */
public final class StartPaths {

    /** Slots of the state-select finished page (StateSelectFinishedActivity: three products, two posts). */
    static final int PRODUCT_SLOTS = 3;
    static final int POST_SLOTS = 2;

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
        // 12903, the home tab's pop-up activity: none running (the app reads no field of it)
        b.on("activity/getActivity", r -> null);
        // 12982, the home tab's version check: VersionModel has no fields, so nothing to offer
        b.on("versionManagement/queryVersion", r -> new JsonObject());
    }

    /** The last n rows (newest first), copied, with stored image keys turned into this server's URLs. */
    static JsonArray newest(Backend.Request r, List<JsonObject> rows, int n) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && out.size() < n; i--) {
            JsonObject row = rows.get(i).deepCopy();
            JsonElement images = row.get("imageInfos");
            if (images != null && images.isJsonArray()) {
                for (JsonElement image : images.getAsJsonArray()) {
                    if (image.isJsonObject()) {
                        String url = Store.text(image.getAsJsonObject(), "imageUrl");
                        if (!url.isEmpty() && !url.startsWith("http")) {
                            image.getAsJsonObject().addProperty("imageUrl", r.imageUrl(url));
                        }
                    }
                }
            }
            out.add(row);
        }
        return out;
    }
}
