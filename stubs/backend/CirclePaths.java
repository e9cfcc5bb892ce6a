package backend;

/**
 * Paths of the stand-in backend (see {@link Backend}) for mommy circle: 12926-12931, 12946, 12952, 12956, 12968, 12974, 12975, 12973.
 * Filled by that area's helper; /work/tools/BACKEND.md tells how.
 */
public final class CirclePaths {

    private CirclePaths() {
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
    }
}
