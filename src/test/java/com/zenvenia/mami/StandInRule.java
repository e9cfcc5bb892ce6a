/*
 * A JUnit rule and helpers for tests that go through the network. before clears the database
 * helpers' static instances and starts Backend on a free port, then sets the API property; after
 * cancels requests, waits for the client's pool to go quiet, clears the property and stops the
 * backend. The static waits all work the same way: idle the main Looper, sleep 20 ms, and check
 * again, so replies posted from the client's threads get handled. call and the waitFor family
 * share that loop.
 */
package com.zenvenia.mami;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.network.ApiHost;
import com.zenvenia.mami.network.MamiAsyncHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import backend.Backend;
import backend.Store;
import backend.UserPaths;

/**
 * Test rule (README.md, Stand-ins: backend): starts the stand-in backend on a free port before each test,
 * points the app's API setting at it, and stops it after. call() sends a request the way the
 * screens do (HttpRequestTool) and idles the main Looper until the reply reaches the handler.
 */
public class StandInRule extends ExternalResource {

    /**
     * Public so tests can reach the running server.
     */
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        // the database helpers keep their database in a static, which outlives a test; each test has a new data folder
        for (Class<?> helper : new Class<?>[] {DBHelper.class, DataBaseHelper.class}) {
            // Each helper keeps its singleton in a field named "instance"; nulling it makes the
            // next use open a new database in this test's data folder.
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 lets the system pick a free port, and url() gives the port actually used.
        backend = Backend.start(0);
        System.setProperty(ApiHost.PROPERTY, backend.url());
    }

    @Override
    protected void after() {
        // a reply still on its way would reach the next test's main Looper
        MamiAsyncHttpClient.getInstance().cancelAllRequests(true);
        // requests sent without a Context are not among those cancelled: let them end, so that their replies are
        // posted to this test's main Looper (which is reset with the test) and not to the next test's
        ThreadPoolExecutor pool = (ThreadPoolExecutor) MamiAsyncHttpClient.getInstance().getThreadPool();
        try {
            // At most 500 looks 20 ms apart, about 10 s.
            for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.clearProperty(ApiHost.PROPERTY);
        backend.stop();
    }

    /** Signs the seeded demo user in (a server session, and the app's stored login); returns the serial. */
    public String signIn(Context context) {
        // Signs in the seeded user found by DEMO_PHONE.
        return signIn(context, Store.userByPhone(UserPaths.DEMO_PHONE));
    }

    /** Signs a stand-in user in (a server session, and the app's stored login); returns the serial. */
    public String signIn(Context context, JsonObject user) {
        // The session serial from the server is stored with the user's userCode, so the app treats
        // the user as logged in.
        String serial = Store.signIn(user);
        LocalDataPersistence.setUserLogin(context, serial, Store.text(user, "userCode"));
        return serial;
    }

    /** Sends one request through HttpRequestTool; returns a copy of the first non-local reply (arg2 1001/1002/1004/203). */
    public Message call(RequestEntity entity) throws InterruptedException {
        final List<Message> replies = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg2 != 1003) {
                    // Copied because the Looper recycles a message after handleMessage returns,
                    // clearing its fields.
                    replies.add(Message.obtain(msg));
                }
            }
        };
        HttpRequestTool.request(handler, entity);
        // HttpRequestTool holds the handler weakly: the wait keeps it
        waitFor(() -> handler != null && !replies.isEmpty());
        return replies.get(0);
    }

    /** The screen's fragment of that class (a tab of MainActivity, ...); fails when the screen has none. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first match, in the fragment manager's order.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen.getClass().getSimpleName());
    }

    /** Idles the main Looper (where the stand-in's replies arrive) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A condition that already holds returns without running the Looper at all.
        if (!condition.getAsBoolean()) {
            waitFor(condition, () -> { });
        }
    }

    /** Rounds of idling the main Looper and eachRound (a layout pass, ...), at least one, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, Runnable eachRound) throws InterruptedException {
        // 500 rounds with a 20 ms sleep each, about 10 s plus idle time. The condition is checked
        // after eachRound, so work done in that callback counts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            eachRound.run();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Idles the main Looper until no request is on its way (at two looks 20 ms apart) and the replies are in. */
    public static void waitForReplies() throws InterruptedException {
        ThreadPoolExecutor client = (ThreadPoolExecutor) MamiAsyncHttpClient.getInstance().getThreadPool();
        int[] quiet = {0};
        // quiet counts consecutive rounds with no active thread and falls back to 0 otherwise:
        // counts 0, 1, 0, 0 give 1, 0, 1, 2, so the wait ends on the fourth round.
        waitFor(() -> (quiet[0] = client.getActiveCount() == 0 ? quiet[0] + 1 : 0) == 2, () -> { });
    }

    /** Lets replies that nothing on screen shows arrive: idles for about millis. */
    public static void idleFor(long millis) throws InterruptedException {
        // A millis of 100 gives five rounds, at 0, 20, 40, 60 and 80, then one last idle so
        // replies from the final sleep are handled.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
