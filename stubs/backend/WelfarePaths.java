package backend;

/**
 * Paths of the stand-in backend (see {@link Backend}) for welfare: sign-in 12943, gifts 12971, messages 12961-12963.
 * Filled by that area's helper; /work/tools/BACKEND.md tells how.
 */
public final class WelfarePaths {

    private WelfarePaths() {
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
    }
}
