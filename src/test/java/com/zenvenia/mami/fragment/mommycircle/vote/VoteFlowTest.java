/*
 * These tests drive the vote screens. LauchVoteActivity creates a vote post from a title, a
 * description and option rows, and VoteActivity shows an existing vote and submits a pick. Screens
 * are opened with intents built from backend replies. The tests tap views, poll waitFor until
 * replies land, and then check Store.POSTS and the "postVotes" table. Signing in is not done in
 * setUp: tests that need it call signIn themselves, and the logged-out test depends on skipping it
 * and querying with a null serial. waitFor lays the window out at a fixed size on every poll, so
 * grid and recycler children exist to be found.
 */
package com.zenvenia.mami.fragment.mommycircle.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.fragment.mommycircle.ClassifiedCircleActivity;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryPostApi;
import com.zenvenia.mami.netimpl.api.QuerySectionsApi;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Starting a vote and voting against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoteFlowTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each poll measures and lays out the decor view at 1080 by 4000 pixels. This makes the
     * ListView, GridView and RecyclerView bind their children, which the conditions count.
     */
    private static void waitFor(Activity screen, BooleanSupplier condition) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        StandInRule.waitFor(condition, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        });
    }

    /**
     * Signs in, fetches sections with request 12927 and passes the first one to the launch screen.
     * It fills the title and description, but leaves the option rows to the caller, because they
     * appear only after layout.
     */
    private LauchVoteActivity launchScreen() throws InterruptedException {
        backend.signIn(app);
        ArrayList<?> sections = (ArrayList<?>) backend.call(RequestEntity.get(12927, false, new QuerySectionsApi())).obj;
        Intent intent = new Intent(app, LauchVoteActivity.class)
                .putExtra(ClassifiedCircleActivity.EXTRA_SECTION_POST_LIST, (PostSection) sections.get(0));
        LauchVoteActivity screen = Robolectric.buildActivity(LauchVoteActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_vote_title)).setText("Cloth or disposable?");
        ((EditText) screen.findViewById(R.id.et_product_desc)).setText("For the first months");
        return screen;
    }

    private static EditText option(ListView options, int row) {
        // getChildAt counts only rows that have been laid out, so the row must be on screen.
        // Otherwise this returns null and the cast call throws.
        return (EditText) options.getChildAt(row).findViewById(R.id.et_vote_option);
    }

    /** The vote "Natural birth or C-section?" as the stand-in answers it to serial (may be null). */
    private PostInfoModel birthVote(String serial) throws InterruptedException {
        // The post code comes from Store.POSTS by exact title. A null serial asks for the vote
        // without a user, which the logged-out test uses.
        QueryPostApi api = new QueryPostApi();
        api.code = Store.text(Store.POSTS.where(p -> "Natural birth or C-section?".equals(Store.text(p, "postTitle"))).get(0), "postCode");
        api.serial = serial;
        return (PostInfoModel) backend.call(RequestEntity.get(12975, false, api)).obj;
    }

    private VoteActivity voteScreen(PostInfoModel vote) {
        return Robolectric.buildActivity(VoteActivity.class,
                new Intent(app, VoteActivity.class).putExtra(VoteActivity.EXTRA_POST_MODEL, vote)).setup().get();
    }

    /**
     * Position 0 of the recycler is the vote header. It stays null until a layout has bound it.
     */
    private static View header(VoteActivity screen) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.homepage_recyclerView))
                .findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads the line that counts voters and votes. It calls header() without a null check, so it
     * is only safe after a wait has seen the header.
     */
    private static String voteInfo(VoteActivity screen) {
        return ((TextView) header(screen).findViewById(R.id.tv_vote_info)).getText().toString();
    }

    /**
     * Sends a raw down and then an up at (20, 20), 50 ms apart, through dispatchTouchEvent. The
     * view's own touch handling runs, not only a click listener as with performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void aSingleChoiceVoteWithTwoOptionsIsStoredAndOpens() throws Exception {
        LauchVoteActivity screen = launchScreen();
        ListView options = (ListView) screen.findViewById(R.id.vote_item_list);
        // The launch screen starts with two empty option rows, and the rows can be filled once
        // both are laid out.
        waitFor(screen, () -> options.getChildCount() == 2);
        option(options, 0).setText("Cloth");
        option(options, 1).setText("Disposable");

        screen.findViewById(R.id.launch_vote).performClick();

        waitFor(screen, screen::isFinishing);
        JsonObject stored = Store.POSTS.where(p -> "Cloth or disposable?".equals(Store.text(p, "postTitle"))).get(0);
        // A vote is stored as postType "1", and its options keep their order: index 1 holds the
        // second row's text.
        assertEquals("1", Store.text(stored, "postType"));
        assertEquals("Disposable", Store.text(stored.getAsJsonArray("postOptions").get(1).getAsJsonObject(), "postOptionComment"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), opened.getComponent().getClassName());
        // The screen opens VoteActivity with a model whose code matches the stored post, so the
        // new vote opens straight away.
        assertEquals(Store.text(stored, "postCode"),
                ((PostInfoModel) opened.getSerializableExtra(VoteActivity.EXTRA_POST_MODEL)).getPostCode());
    }

    @Test
    public void aVoteWithOneOptionShowsTheCodesMessage() throws Exception {
        LauchVoteActivity screen = launchScreen();
        ListView options = (ListView) screen.findViewById(R.id.vote_item_list);
        waitFor(screen, () -> options.getChildCount() == 2);
        // Deleting row 1 leaves a single option, which is below what the launch accepts.
        options.getChildAt(1).findViewById(R.id.delete_vote_option).performClick();
        waitFor(screen, () -> options.getChildCount() == 1);
        option(options, 0).setText("Cloth");
        int before = Store.POSTS.size();

        // The one-option check runs on the click. The toast appears at once and the post count
        // stays the same.
        screen.findViewById(R.id.launch_vote).performClick();

        assertEquals(app.getString(R.string.tip_vote_option), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Store.POSTS.size());
    }

    @Test
    public void anotherUsersVoteIsCountedAndShown() throws Exception {
        String serial = backend.signIn(app);
        VoteActivity screen = voteScreen(birthVote(serial));
        // The backend already holds one vote from another user, so the header reads one voter and
        // one vote, with two options in the grid.
        waitFor(screen, () -> header(screen) != null && voteInfo(screen).equals("已有1人投票，共1票")
                && ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildCount() == 2);

        tap(((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildAt(1));
        header(screen).findViewById(R.id.layout_commit).performClick();

        waitFor(screen, () -> voteInfo(screen).equals("已有2人投票，共2票"));
        // The table goes from the one seeded vote to two.
        assertEquals(2, Store.table("postVotes").size());
        ColorBlockCheckBox chosen = (ColorBlockCheckBox) ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildAt(1);
        // With 2 votes in total and this option holding 1 of them, 1 / 2 is 50%. This requires the
        // seeded vote to be on the other option.
        assertEquals("50%", ((TextView) chosen.findViewById(R.id.per100)).getText().toString());
    }

    @Test
    public void votingLoggedOutOpensLoginAndSendsNoVote() throws Exception {
        // The vote is fetched and shown without signing in, so the commit has no user to vote as.
        VoteActivity screen = voteScreen(birthVote(null));
        waitFor(screen, () -> header(screen) != null
                && ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildCount() == 2);

        tap(((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildAt(1));
        header(screen).findViewById(R.id.layout_commit).performClick();

        assertEquals(LoginReduxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // No progress dialog is left showing after the redirect to login.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment"));
        // The pause and the second idle give any late request time to answer. Still no further
        // screen opens and the vote table keeps its single seeded row.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, Store.table("postVotes").size());
    }

    @Test
    public void aPickStaysCheckedAfterARefresh() throws Exception {
        String serial = backend.signIn(app);
        VoteActivity screen = voteScreen(birthVote(serial));
        waitFor(screen, () -> header(screen) != null
                && ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildCount() == 2);
        tap(((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildAt(1));

        // Refreshing rebinds the header from a fresh reply, and waitForReplies makes sure that
        // reply has arrived.
        screen.onRefresh();
        StandInRule.waitForReplies();

        waitFor(screen, () -> ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildCount() == 2);
        // The local pick survives the rebinding, and option 1 is still checked.
        assertTrue(((ColorBlockCheckBox) ((GridView) header(screen).findViewById(R.id.gv_vote_option)).getChildAt(1)).isCheck());
    }
}
