/*
 * Covers the guide's last page and StateSelectFinishedActivity. The first test pages
 * GuideActivity's ViewPager to item 3, where StateSelectActivity is embedded, and reaches that
 * page's views through onLastPage. It checks the click's outcome on the intent started next. The
 * second test seeds one product and one post into the backend's Store before building the finished
 * page, then waits until the page's request has filled the first post.
 */
package com.zenvenia.mami.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.entrance.guidance.StateSelectFinishedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The guide's last page (StateSelectActivity embedded) and the finished page it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StateSelectTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A view of the embedded state-select page (its own window's views: the guide's lookups stop at them). */
    private static View onLastPage(ViewPager pager, int id) {
        // Searches each pager child in turn and returns the first match. It returns null while the
        // page is not yet created.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void aPregnantChoiceWithItsDueDateReachesTheFinishedPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.phone_layer);
        // setCurrentItem followed by idle lets the pager create page 3 before any lookup.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        onLastPage(pager, R.id.pregnant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the embedded page now shows FragmentPregnant, its due date preset to today
        String dueDate = ((TextView) onLastPage(pager, R.id.deliver_date)).getText().toString();
        // The due date is read from the screen rather than computed, so the check holds on
        // whatever day the test runs.
        onLastPage(pager, R.id.btn_finish).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StateSelectFinishedActivity.class.getName(), next.getComponent().getClassName());
        // "2" is the state type the pregnant choice sends.
        assertEquals("2", next.getStringExtra(StateSelectFinishedActivity.EXTRA_STATE_TYPE));
        assertEquals(dueDate, next.getStringExtra(StateSelectFinishedActivity.DELIVER_DATE));
    }

    @Test
    public void theFinishedPageShowsTheRecommendationsOfTheBackend() throws Exception {
        JsonObject product = new JsonObject();
        product.addProperty("productName", "Stroller");
        // The price is stored as a float and checked below through money_style.
        product.addProperty("currentPrice", 120f);
        product.addProperty("productStatus", "1");
        // Each entry is added under the key shown, giving the page one product and one post to
        // recommend.
        Store.PRODUCTS.add("productCode", product);
        JsonObject post = new JsonObject();
        post.addProperty("postTitle", "Sleep tips");
        Store.POSTS.add("postCode", post);

        Intent intent = new Intent(app, StateSelectFinishedActivity.class)
                .putExtra(StateSelectFinishedActivity.EXTRA_STATE_TYPE, "1");
        StateSelectFinishedActivity page = Robolectric.buildActivity(StateSelectFinishedActivity.class, intent).setup().get();
        TextView post1 = (TextView) page.findViewById(R.id.state_finished_post1);
        // The page fills its texts only after its request completes, so the test polls until post1
        // has text before asserting.
        StandInRule.waitFor(() -> post1.getText().length() > 0);

        assertEquals("Sleep tips", post1.getText().toString());
        View product1 = page.findViewById(R.id.state_finished_product1);
        // The expected text is built from the same money_style resource, so the check does not
        // depend on that format string.
        assertEquals(app.getString(R.string.money_style, 120f),
                ((TextView) product1.findViewById(R.id.product_price)).getText().toString());
    }
}
