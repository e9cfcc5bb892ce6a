package backend;

/**
 * Paths of the stand-in backend (see {@link Backend}) for the user's own pages: ledger 12954, withdraw 12955, follows 12967, report 12984.
 * Filled by that area's helper; /work/tools/BACKEND.md tells how.
 */
public final class AccountPaths {

    private AccountPaths() {
    }

    /** Adds this area's paths to the stand-in and seeds the store (called at each start). */
    public static void register(Backend b) {
    }
}
