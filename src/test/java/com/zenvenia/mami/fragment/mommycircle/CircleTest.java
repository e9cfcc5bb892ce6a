/*
 * Exercises the circle tab on the main screen and a section screen (ClassifiedCircleActivity)
 * under Robolectric, signed in as the demo user against the rule's backend. Tests read expected
 * counts and titles from Store.POSTS and send some requests straight through backend.call, such as
 * listing sections, publishing a post or liking one. The local waitFor lays the view tree out on
 * each poll so that lists create rows; tabList and tabs find the section pager's three ListViews
 * by row count or by left edge. handleUntil steps the main looper one message at a time, so a test
 * can act while the first page is still loading.
 */
package com.zenvenia.mami.fragment.mommycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.events.MommyCirclePublishEvent;
import com.zenvenia.mami.fragment.mommycircle.post.PostDetailActivity;
import com.zenvenia.mami.fragment.mommycircle.vote.LauchVoteActivity;
import com.zenvenia.mami.fragment.mommycircle.vote.VoteActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QuerySectionsApi;
import com.zenvenia.mami.netimpl.api.ReleasePostApi;
import com.zenvenia.mami.netimpl.api.UpdatePostPraise;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import de.greenrobot.event.EventBus;

/** The circle tab and a section screen against the stand-in, signed in as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    private String serial;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // signIn returns the serial that the direct API calls below must carry to act as the
        // signed-in user.
        serial = backend.signIn(app);
    }

    /**
     * Hands StandInRule.waitFor a step that measures and lays the root out at 1080 by 4000 px, so
     * rows that would be off screen still get views while the condition is polled.
     */
    private static void waitFor(View root, BooleanSupplier condition) throws InterruptedException {
        StandInRule.waitFor(condition, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject stored(String title) {
        // Takes the first post with that title; get(0) throws if Store has none.
        return Store.POSTS.where(p -> title.equals(Store.text(p, "postTitle"))).get(0);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private PostSection firstSection() throws InterruptedException {
        // The reply's obj holds the section list; the first section is the one whose pinned post
        // and masters the tests expect.
        ArrayList<?> sections = (ArrayList<?>) backend.call(RequestEntity.get(12927, false, new QuerySectionsApi())).obj;
        return (PostSection) sections.get(0);
    }

    @Test
    public void theTabShowsHeadersSectionsAndHotPostsWithTheStandInsCounts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 of the tab host is the circle tab, whose fragment is fetched next.
        main.mTabHost.setCurrentTab(1);
        FragmentMommyCircle tab = StandInRule.fragment(main, FragmentMommyCircle.class);
        View root = tab.getView();
        RecyclerView posts = (RecyclerView) root.findViewById(R.id.mommycircle_recyclerView);
        // Waits for four post rows, three sections and the activity label, all of which come from
        // separate replies.
        waitFor(main.getWindow().getDecorView(), () -> posts.getAdapter().getItemCount() == 4
                && ((ListView) root.findViewById(R.id.mommycircle_classified_list)).getCount() == 3
                && text(root, R.id.mommycircle_activity_text).equals("活动"));
        // Each call removes one started intent; emptying the queue leaves only the taps below to
        // check.
        while (nextStarted() != null) {
            // drop what the other tabs started on their own
        }

        View newest = posts.findViewHolderForAdapterPosition(1).itemView;
        JsonObject sleep = stored("Sleep training tips");
        // The counts appear as the raw text of Store's fields, so the comparison is string against
        // string.
        assertEquals(Store.text(sleep, "postFavoriteNum"), text(newest, R.id.mommycircle_content_praise_count));
        assertEquals(Store.text(sleep, "postCommentNums"), text(newest, R.id.mommycircle_content_comment_count));
        assertEquals(Store.text(sleep, "postBrowseNums"), text(newest, R.id.mommycircle_content_browse_count));
        newest.performClick();
        Intent post = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        Thread.sleep(350); // taps closer than 300 ms are dropped (BaseUIOption.isProcessing)
        posts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(VoteActivity.class.getName(), nextStarted().getComponent().getClassName());

        ListView sections = (ListView) root.findViewById(R.id.mommycircle_classified_list);
        // performItemClick goes through the list's item click listener, which starts the section
        // screen with the PostSection extra.
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        PostSection section = (PostSection) nextStarted().getSerializableExtra(ClassifiedCircleActivity.EXTRA_POST_SECTION);
        assertEquals("Pregnancy", section.getSectionName());

        root.findViewById(R.id.mommycircle_activity).performClick();
        PostInfoModel activity = (PostInfoModel) nextStarted().getSerializableExtra(PostDetailActivity.EXTRA_POST_MODEL);
        // The activity entry opens the post titled as the section's welcome post, matched by its
        // post code.
        assertEquals(Store.text(stored("Welcome to the pregnancy section"), "postCode"), activity.getPostCode());
    }

    /** A tab list of the section's pager holding count posts, other than not (null if none). */
    private static ListView tabList(ViewPager pager, int count, ListView not) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            // not lets a caller skip a list it has already found, such as the all tab, when
            // another tab reaches the same count.
            if (list != not && list.getAdapter().getCount() == count) {
                return list;
            }
        }
        return null;
    }

    /** The tab lists the section's pager holds, in tab order (all, hot, new): it lays its pages out left to right. */
    private static List<ListView> tabs(ViewPager pager) {
        List<ListView> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            lists.add((ListView) pager.getChildAt(i));
        }
        // The pager's child order need not match its page order, so the lists are sorted by left
        // edge to get tab order.
        lists.sort(Comparator.comparingInt(View::getLeft));
        return lists;
    }

    private static String firstTitle(ListView list) {
        // getView with no convert view inflates a fresh row for the first item, whether or not
        // that row is on screen.
        return text(list.getAdapter().getView(0, null, list), R.id.mommycircle_content_info);
    }

    /** Handles the main Looper's messages one at a time until the condition holds right after one, 10 s at most. */
    private static void handleUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Only idle rounds advance i, so 500 rounds of 20 ms cap the wait at 10 s; pending
        // messages are run one per pass and do not count.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ) {
            if (looper.isIdle()) {
                Thread.sleep(20);
                i++;
            } else {
                looper.runOneTask();
            }
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    @Test
    public void theSectionShowsMastersPinnedPostsAndTabsAndReloadsAfterAPublish() throws Exception {
        PostSection section = firstSection();
        ClassifiedCircleActivity screen = Robolectric.buildActivity(ClassifiedCircleActivity.class,
                new Intent(app, ClassifiedCircleActivity.class).putExtra(ClassifiedCircleActivity.EXTRA_POST_SECTION, section))
                .setup().get();
        View decor = screen.getWindow().getDecorView();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.classified_view_pager);
        waitFor(decor, () -> screen.findViewById(R.id.classified_topic_post1).getVisibility() == View.VISIBLE
                && tabList(pager, 3, null) != null);

        assertTrue(text(decor, R.id.classified_topic_post_title1).contains("Welcome to the pregnancy section"));
        // The section has one pinned post and two masters, so the second pinned slot and the third
        // master image stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.classified_topic_post2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.classified_master_user_image2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.classified_master_user_image3).getVisibility());

        ReleasePostApi api = new ReleasePostApi();
        api.serial = serial;
        api.sectionCode = section.getSectionCode();
        api.postTitle = "Hospital bag list";
        api.postDetail = "What did you pack?";
        // Publishes through the backend directly; the event posted next is what makes the section
        // screen reload its lists.
        assertEquals(1001, backend.call(RequestEntity.post(12929, false, api)).arg2);
        EventBus.getDefault().post(new MommyCirclePublishEvent());
        // The all list grows from three posts to four once the reload lands.
        waitFor(decor, () -> tabList(pager, 4, null) != null);
        ListView all = tabList(pager, 4, null);

        screen.findViewById(R.id.classified_section3).performClick();
        // The third section button moves the pager to item 2 and fills another list with the four
        // posts; all is excluded so it cannot satisfy the check.
        waitFor(decor, () -> pager.getCurrentItem() == 2 && tabList(pager, 4, all) != null);

        screen.findViewById(R.id.btn_release_post).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the publish choice starts the vote screen, which must receive the same
        // section.
        shadowOf(choice).clickOnItem(1);
        Intent vote = nextStarted();
        assertEquals(LauchVoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(section.getSectionCode(),
                ((PostSection) vote.getSerializableExtra(LauchVoteActivity.EXTRA_SECTION_POST_LIST)).getSectionCode());
    }

    @Test
    public void aTabPickedWhileTheFirstPageIsOnItsWayGetsItsOwnListAndTheAllTabKeepsItsPosts() throws Exception {
        UpdatePostPraise like = new UpdatePostPraise();
        like.serial = serial;
        like.postCode = Store.text(stored("Which prenatal vitamins do you take?"), "postCode");
        // The like gives this post the lead that the test later expects at the top of the second
        // tab.
        assertEquals(1001, backend.call(RequestEntity.post(12974, false, like)).arg2);
        ActivityController<ClassifiedCircleActivity> opening = Robolectric.buildActivity(ClassifiedCircleActivity.class,
                new Intent(app, ClassifiedCircleActivity.class).putExtra(ClassifiedCircleActivity.EXTRA_POST_SECTION, firstSection()))
                .create().start().postCreate(null).resume();
        ClassifiedCircleActivity screen = opening.get();
        View pinned = screen.findViewById(R.id.classified_topic_post1);
        // Stops right after the message that shows the pinned post, before the tab lists have been
        // filled.
        handleUntil(() -> pinned.getVisibility() == View.VISIBLE);

        // The second tab is chosen while the first page is still pending; its list must not take
        // over the all tab's posts.
        screen.findViewById(R.id.classified_section2).performClick();
        opening.visible();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.classified_view_pager);
        // Waits until all three tab lists exist and the second tab has its three posts.
        waitFor(screen.getWindow().getDecorView(), () -> tabs(pager).size() == 3 && tabs(pager).get(1).getAdapter().getCount() == 3);
        ListView all = tabs(pager).get(0);
        assertEquals(3, all.getAdapter().getCount());
        assertTrue(firstTitle(all).contains("Natural birth or C-section?"));
        // The all tab keeps its own first post, while the second tab starts with the post liked
        // above.
        assertTrue(firstTitle(tabs(pager).get(1)).contains("Which prenatal vitamins do you take?"));
    }
}
