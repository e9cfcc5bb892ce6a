/*
 * These tests drive the post screens under Robolectric against the backend reached through
 * StandInRule, then check both what the backend's Store holds and what the screens show. Before
 * every test the user is signed in, and the returned serial is kept. Each test opens
 * WritePostActivity or PostDetailActivity from an Intent built with a backend reply, clicks views,
 * and polls with waitFor until an asynchronous reply has landed. waitFor lays the window out again
 * on each poll so that recycler and grid children exist to be found. Store tables are written
 * directly to seed data and read directly to confirm writes.
 */
package com.zenvenia.mami.fragment.mommycircle.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.fragment.mommycircle.ClassifiedCircleActivity;
import com.zenvenia.mami.fragment.mommycircle.PickProductActivity;
import com.zenvenia.mami.imageprocess.customview.LabelView;
import com.zenvenia.mami.imageprocess.stickercamera.ui.PhotoProcessActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryPostApi;
import com.zenvenia.mami.netimpl.api.QuerySectionsApi;

import java.io.File;
import java.nio.file.Files;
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
import backend.UserPaths;
import de.greenrobot.event.EventBus;

/** Writing a post, and a post's detail with likes and replies, signed in as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class PostFlowTest {

    /**
     * One rule instance serves the whole test. It supplies signIn, call for direct backend
     * requests, and the nested backend whose url() prefixes stored image URLs.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    private Application app;
    /**
     * The token from signIn, passed as QueryPostApi.serial so that post() asks for a post as the
     * signed-in user.
     */
    private String serial;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // This runs before each test, so every screen starts signed in and serial is set before
        // post() needs it.
        serial = backend.signIn(app);
    }

    /**
     * Hands StandInRule.waitFor a layout step along with the condition. The step measures the
     * decor view at exactly 1080 by 4000 pixels and lays it out, so recyclers and grids bind their
     * children. Without it, conditions that look up view holders, such as header() != null, could
     * stay false. The tall height lets many rows bind at once.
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
     * Casts the found view to TextView, so an id that is missing or belongs to a non-text view
     * throws instead of giving an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes a five-byte temp file with a .jpg suffix and returns its absolute path, which the
     * tests hand to the screen as a picked photo.
     */
    private static String photo() throws Exception {
        File file = File.createTempFile("belly", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        return file.getAbsolutePath();
    }

    private WritePostActivity writeScreen() throws InterruptedException {
        // Request code 12927 with QuerySectionsApi returns the section list. The first section
        // becomes the extra the write screen reads, and an empty list would throw here.
        ArrayList<?> sections = (ArrayList<?>) backend.call(RequestEntity.get(12927, false, new QuerySectionsApi())).obj;
        Intent intent = new Intent(app, WritePostActivity.class)
                .putExtra(ClassifiedCircleActivity.EXTRA_SECTION_POST_LIST, (PostSection) sections.get(0));
        // setup() takes the activity through create, start and resume, so its views and initial
        // loads are in place on return.
        return Robolectric.buildActivity(WritePostActivity.class, intent).setup().get();
    }

    /** The post as the stand-in answers it (12975), to open a screen with. */
    private PostInfoModel post(String title) throws InterruptedException {
        QueryPostApi api = new QueryPostApi();
        // Finds the post by exact title in Store.POSTS and reads its postCode; get(0) throws if no
        // post has that title.
        api.code = Store.text(Store.POSTS.where(p -> title.equals(Store.text(p, "postTitle"))).get(0), "postCode");
        // With the signed-in serial, the reply is built for that user, which the last test relies
        // on for getIsCollect.
        api.serial = serial;
        return (PostInfoModel) backend.call(RequestEntity.get(12975, false, api)).obj;
    }

    /**
     * Opens the detail screen the way the write screen does: the post model travels as the
     * EXTRA_POST_MODEL extra.
     */
    private PostDetailActivity detail(PostInfoModel post) {
        return Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra(PostDetailActivity.EXTRA_POST_MODEL, post)).setup().get();
    }

    /**
     * The header is the item at adapter position 0. It is null until a layout has bound that
     * holder, so callers test it inside waitFor before reading from it.
     */
    private static View header(PostDetailActivity screen) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.homepage_recyclerView))
                .findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aPostWithAPhotoLabelsAndATagIsStoredAndOpensInTheDetailScreen() throws Exception {
        WritePostActivity screen = writeScreen();
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.flow_layout);
        // The tag row fills from an asynchronous load. Six children must be present before index 1
        // can be clicked later.
        waitFor(screen, () -> tags.getChildCount() == 6);

        // Add picture starts a picker for a result. The test takes that intent and answers it with
        // one path under "SELECTED_PHOTOS".
        screen.findViewById(R.id.layout_add_picture).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // After the pick the screen starts a crop for a result. Answering it with the photo's Uri
        // makes the screen start PhotoProcessActivity with a plain start, so that intent is read
        // from the application shadow and not from the activity's result queue.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked.get(0))));
        Intent process = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoProcessActivity.class.getName(), process.getComponent().getClassName());
        // what PhotoProcessActivity posts when its Done is tapped: the photo with the labels put on it
        ImageInfoModel processed = new ImageInfoModel();
        processed.setImageUrl(process.getData().toString());
        ImageLabelModel label = new ImageLabelModel();
        label.setLabelText("Bump at 30 weeks");
        label.setLabelX(100);
        label.setLabelY(80);
        ArrayList<ImageLabelModel> labels = new ArrayList<>();
        labels.add(label);
        processed.setImageInfoLabels(labels);
        // The processed image goes to the write screen through the default EventBus.
        // PhotoProcessActivity itself is never built.
        EventBus.getDefault().post(processed);

        ((EditText) screen.findViewById(R.id.et_post_title)).setText("30 weeks today");
        ((EditText) screen.findViewById(R.id.et_post_desc)).setText("Feeling great, a bit tired.");
        // Child 1 of the tag row is the tag that must come back as the first postLabels entry,
        // "Newborn".
        tags.getChildAt(1).performClick();
        // Commit uploads and saves asynchronously. The screen finishes only on success, which is
        // what the next wait watches.
        screen.findViewById(R.id.commit_post).performClick();

        waitFor(screen, screen::isFinishing);
        JsonObject stored = Store.POSTS.where(p -> "30 weeks today".equals(Store.text(p, "postTitle"))).get(0);
        assertEquals("Newborn", Store.text(stored.getAsJsonArray("postLabels").get(0).getAsJsonObject(), "labelText"));
        JsonObject image = stored.getAsJsonArray("imageInfos").get(0).getAsJsonObject();
        String url = Store.text(image, "imageUrl");
        // A stored image URL is the backend url, then "/img/", then a key. Cutting that prefix off
        // gives the key in Store.IMAGES, which shows the photo itself was uploaded and not just
        // its path recorded.
        assertNotNull(Store.IMAGES.get(url.substring((backend.backend.url() + "/img/").length())));
        assertEquals("Bump at 30 weeks",
                Store.text(image.getAsJsonArray("imageInfoLabels").get(0).getAsJsonObject(), "labelText"));

        // On success the write screen started PostDetailActivity. Its intent is built directly, so
        // the detail screen gets exactly the model the write screen sent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, opened).setup().get();
        waitFor(detail, () -> header(detail) != null
                && ((ViewGroup) header(detail).findViewById(R.id.layout_image)).getChildCount() == 1);
        // Each image entry is a ViewGroup whose second child must be a LabelView. This is how the
        // label from the bus is drawn over the photo.
        ViewGroup shown = (ViewGroup) ((ViewGroup) header(detail).findViewById(R.id.layout_image)).getChildAt(0);
        assertTrue(shown.getChildAt(1) instanceof LabelView);
        // Clicking an image adds the pager fragment through a fragment transaction. Idling the
        // main looper runs that commit before the lookup by tag.
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("imagePagerFragment"));
    }

    @Test
    public void aPostWithAnEmptyTitleShowsTheCodesMessage() throws Exception {
        WritePostActivity screen = writeScreen();
        // Counted before the click, so an unchanged size proves no post was sent.
        int before = Store.POSTS.size();
        ((EditText) screen.findViewById(R.id.et_post_desc)).setText("No title here");

        // The empty title is caught on the click itself. The toast and the unchanged count are
        // checked right away, with no wait.
        screen.findViewById(R.id.commit_post).performClick();

        assertEquals(app.getString(R.string.tip_post_title_none), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Store.POSTS.size());
    }

    @Test
    public void theDetailShowsTheStandInsCountsAndALikeAndAReplyWithAnEmojiAndAProductReachIt() throws Exception {
        // Seeds a product owned by the demo user, with status "1" and no images, under the
        // "productCode" key. This gives PickProductActivity at least one row to show.
        JsonObject product = new JsonObject();
        product.addProperty("productName", "Maternity pillow");
        product.addProperty("productDesc", "Barely used");
        product.addProperty("currentPrice", 60f);
        product.addProperty("productStatus", "1");
        product.addProperty("user", Store.text(Store.userByPhone(UserPaths.DEMO_PHONE), "userCode"));
        product.add("imageInfos", new JsonArray());
        Store.PRODUCTS.add("productCode", product);
        PostDetailActivity screen = detail(post("Which prenatal vitamins do you take?"));
        JsonObject stored = Store.POSTS.where(p -> "Which prenatal vitamins do you take?".equals(Store.text(p, "postTitle"))).get(0);
        // The browse count is compared with the Store value read at each poll, so the wait ends
        // only after the screen's own reload has come back. That reload can change the stored
        // count. The adapter must also hold three items.
        waitFor(screen, () -> header(screen) != null
                && text(header(screen), R.id.post_detail_browse_count).equals(Store.text(stored, "postBrowseNums"))
                && ((RecyclerView) screen.findViewById(R.id.homepage_recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals("3", text(header(screen), R.id.post_detail_comment_count));
        assertEquals("0", text(header(screen), R.id.post_detail_praise_count));

        screen.findViewById(R.id.iv_praise).performClick();
        // postFavoriteNum starts at 0, as the header just showed, so 1 means the single like
        // reached the backend.
        waitFor(screen, () -> Store.number(stored, "postFavoriteNum") == 1);

        screen.findViewById(R.id.btn_reply_post).performClick();
        // Idling runs the fragment transaction that shows ReplyPostFragmentDialog, so the lookup
        // by the tag the screen uses finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ReplyPostFragmentDialog reply = (ReplyPostFragmentDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        View form = reply.getView();
        EditText words = (EditText) form.findViewById(R.id.et_reply_text);
        words.setText("Same here");
        // The cursor goes to the end so the emoji is inserted after the words. The stored comment
        // is then the typed text followed by the first grid emoji.
        words.setSelection(words.length());
        form.findViewById(R.id.send_emoji).performClick();
        // Idling commits the emoji fragment into R.id.layout_emoji. Its root's first child is the
        // grid, and item 0 is the emoji clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment emoji = reply.getChildFragmentManager().findFragmentById(R.id.layout_emoji);
        GridView grid = (GridView) ((ViewGroup) emoji.getView()).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        form.findViewById(R.id.send_product).performClick();
        // The product button starts PickProductActivity for a result. The picker is built from
        // that same intent and must finish once a row is clicked.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PickProductActivity.class.getName(), pick.getComponent().getClassName());
        PickProductActivity picker = Robolectric.buildActivity(PickProductActivity.class, pick).setup().get();
        RecyclerView products = (RecyclerView) picker.findViewById(R.id.search_recyclerView);
        waitFor(picker, () -> products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_result_item_1).performClick();
        assertTrue(picker.isFinishing());
        // No activity result is delivered back by the test, yet the link area must be visible with
        // the picked product's title.
        assertEquals(View.VISIBLE, form.findViewById(R.id.post_content_link_area).getVisibility());
        String picked = ((TextView) form.findViewById(R.id.post_content_link_title)).getText().toString();
        form.findViewById(R.id.btn_publish).performClick();

        // The success toast marks the end of the asynchronous publish, so the Store checks below
        // can be read straight away.
        waitFor(screen, () -> app.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
        // The post had 3 comments, so 4 means exactly one reply was added.
        assertEquals(4, (int) Store.number(stored, "postCommentNums"));
        // The newest comment is the last entry of POST_COMMENTS, which relies on the table keeping
        // insertion order.
        JsonObject comment = Store.POST_COMMENTS.all().get(Store.POST_COMMENTS.size() - 1);
        assertEquals("Same here\uD83D\uDE00", Store.text(comment, "postCommentWord"));
        assertEquals(picked, Store.text(comment.getAsJsonObject("productInfo"), "productName"));

        // the refresh alone: a load-more that the test's tall layout would start at once shares the screen's requestMore flag
        ((RecyclerView) screen.findViewById(R.id.homepage_recyclerView)).setOnScrollListener(null);
        // The pause and the idle let replies still queued from the publish run on the main looper
        // before the refresh starts.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // onRefresh is called as a pull-to-refresh would call it. The header must then show 4
        // comments and 1 like, and the adapter must hold 4 items.
        screen.onRefresh();
        waitFor(screen, () -> text(header(screen), R.id.post_detail_comment_count).equals("4")
                && text(header(screen), R.id.post_detail_praise_count).equals("1")
                && ((RecyclerView) screen.findViewById(R.id.homepage_recyclerView)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void followingTheAuthorFromThePostStoresTheFollow() throws Exception {
        PostDetailActivity screen = detail(post("Which prenatal vitamins do you take?"));
        // The follow button only becomes visible once the header has been bound with the author's
        // data.
        waitFor(screen, () -> header(screen) != null
                && header(screen).findViewById(R.id.post_detail_follow_user).getVisibility() == View.VISIBLE);

        header(screen).findViewById(R.id.post_detail_follow_user).performClick();

        // The post's author is the user stored under this phone string. The follow is stored once
        // a FOLLOWS row names that user's code as attentionUserCode.
        String tom = Store.text(Store.userByPhone("13900000012"), "userCode");
        waitFor(screen, () -> !Store.FOLLOWS.where(f -> tom.equals(Store.text(f, "attentionUserCode"))).isEmpty());
    }

    @Test
    public void aSecondLikeTapWhileTheFirstIsOnItsWayLeavesTheIconAsTheStandInHasIt() throws Exception {
        PostInfoModel opened = post("Which prenatal vitamins do you take?");
        // Opening the detail screen reloads the post and raises its browse count by one. For
        // example, a model with 7 browses must read "8". Waiting for that shows the screen's own
        // load has landed before any tap.
        String reloaded = String.valueOf(opened.getPostBrowseNums() + 1);
        PostDetailActivity screen = detail(opened);
        JsonObject stored = Store.POSTS.where(p -> "Which prenatal vitamins do you take?".equals(Store.text(p, "postTitle"))).get(0);
        waitFor(screen, () -> header(screen) != null
                && text(header(screen), R.id.post_detail_browse_count).equals(reloaded));
        ImageView praise = (ImageView) screen.findViewById(R.id.iv_praise);

        // The second tap comes before the first like request has been answered.
        praise.performClick();
        praise.performClick();
        waitFor(screen, () -> Store.number(stored, "postFavoriteNum") == 1);
        // After the count reaches 1, this waits for every outstanding reply, so the second tap's
        // reply has landed as well.
        StandInRule.waitForReplies();

        // Whatever state the backend ended in is read back. The icon must match it: the praised
        // icon when getIsCollect is 1, and the plain icon otherwise.
        int liked = post("Which prenatal vitamins do you take?").getIsCollect();
        assertEquals(liked == 1 ? R.mipmap.homepage_content_praised : R.mipmap.homepage_content_praise,
                shadowOf(praise.getDrawable()).getCreatedFromResId());
    }
}
