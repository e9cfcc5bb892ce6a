package backend;

/**
 * Paths of the stand-in backend (see {@link Backend}) for market: home feed/products 12923, banners 12924, hot words 12925, like 12938, follow 12966, share info 12980, product detail 12970, comments 12969/12937, addresses 12947-12951, buy 12944, city-wide.
 * Filled by that area's helper; /work/tools/BACKEND.md tells how.
 */
public final class MarketPaths {

    private MarketPaths() {
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
    }
}
