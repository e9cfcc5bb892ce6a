/*
 * Runs the screens about other users: evaluations, the follows list, another user's page with its
 * follow button, tabs and paging, and the report screen it opens. The @Before method signs the
 * demo user in and reads the userCodes of the demo user and of a second seeded user, found by
 * phone. follows() checks the Store's FOLLOWS for a row linking the two. lilysPage() builds the
 * second user's page and waits for the name, and reportScreen() builds on it, so report tests go
 * through the page's menu. Store changes are polled with waitFor, because each click only sends a
 * request.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.fragment.personal.FragmentPersonalCenter;
import com.zenvenia.mami.fragment.personal.PersonalReportActivity;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.trade.CheckEvaluationActivity;

import java.util.concurrent.ThreadPoolExecutor;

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

/** Evaluations, follows and fans, another user's page (follow, tabs) and reporting them. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private String demoCode;
    /** Lily mum: sells on the market, bought and evaluated the demo user's bouncer. */
    private String lilyCode;

    @Before
    public void signIn() {
        backend.signIn(app);
        demoCode = Store.text(Store.userByPhone(UserPaths.DEMO_PHONE), "userCode");
        // Looked up by phone, so the seeded users must include that number.
        lilyCode = Store.text(Store.userByPhone("13800000001"), "userCode");
    }

    private boolean follows() {
        // True when at least one FOLLOWS row has the demo user following the other user; duplicate
        // rows also give true.
        return !Store.FOLLOWS.where(f -> demoCode.equals(Store.text(f, "userCode"))
                && lilyCode.equals(Store.text(f, "attentionUserCode"))).isEmpty();
    }

    @Test
    public void myEvaluationsOpenTheEvaluationOfATrade() throws Exception {
        // The screen takes the user whose evaluations it shows from this extra.
        Intent intent = new Intent(app, PersonalEvaluationsActivity.class).putExtra(PersonalEvaluationsActivity.EXTRA_USERCODE, demoCode);
        PersonalEvaluationsActivity evaluations = Robolectric.buildActivity(PersonalEvaluationsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) evaluations.findViewById(R.id.personal_recyclerView);
        // One evaluation exists, and its row must be laid out before its text views are read.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Just as described, thank you!", ((TextView) list.findViewById(R.id.evaluation_content_info)).getText().toString());
        assertEquals("Lily mum", ((TextView) list.findViewById(R.id.evaluation_content_user_name)).getText().toString());

        // The click goes to the row itself, not to one of its child views.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(evaluations).getNextStartedActivity();
        assertEquals(CheckEvaluationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void followsListTheFollowedUserAndOpenTheirPage() throws Exception {
        JsonObject f = new JsonObject();
        f.addProperty("userCode", demoCode);
        f.addProperty("attentionUserCode", lilyCode);
        // The follow is seeded before the screen loads, so the list's first request returns it.
        Store.FOLLOWS.add("followId", f);
        Intent intent = new Intent(app, PersonalFollowsActivity.class)
                .putExtra(PersonalFollowsActivity.EXTRA_USERCODE, demoCode).putExtra(PersonalFollowsActivity.EXTRA_TYPE, "myFollows");
        PersonalFollowsActivity followsScreen = Robolectric.buildActivity(PersonalFollowsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) followsScreen.findViewById(R.id.personal_recyclerView);
        StandInRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Lily mum", ((TextView) list.findViewById(R.id.common_content_user_name)).getText().toString());

        list.findViewById(R.id.common_content_follow_user).performClick();
        // The row is already followed, so its button click must remove the FOLLOWS row.
        StandInRule.waitFor(() -> !follows());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(followsScreen).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
        // The user's page is opened with the userCode under EXTRA_SERIAL.
        assertEquals(lilyCode, next.getStringExtra(PersonCenterActivity.EXTRA_SERIAL));
    }

    private PersonCenterActivity lilysPage() throws Exception {
        Intent intent = new Intent(app, PersonCenterActivity.class).putExtra(PersonCenterActivity.EXTRA_SERIAL, lilyCode);
        PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.my_user_name);
        StandInRule.waitFor(() -> "Lily mum".equals(name.getText().toString()));
        return page;
    }

    @Test
    public void theFollowButtonFollowsAndUnfollows() throws Exception {
        PersonCenterActivity page = lilysPage();
        TextView fans = (TextView) page.findViewById(R.id.fans_count);
        page.findViewById(R.id.personal_follow).performClick();
        // The fans text is compared through the same format string, so it must read 1 after the
        // first click and 0 after the second.
        StandInRule.waitFor(() -> app.getString(R.string.fans_user_count, "1").equals(fans.getText().toString()));
        assertTrue(follows());

        page.findViewById(R.id.personal_follow).performClick();
        StandInRule.waitFor(() -> app.getString(R.string.fans_user_count, "0").equals(fans.getText().toString()));
        assertFalse(follows());
    }

    @Test
    public void backOnTheLoadedProductsTabItsTypeIsSetAgain() throws Exception {
        PersonCenterActivity page = lilysPage();
        ViewPager pager = (ViewPager) page.findViewById(R.id.personal_view_pager);
        // Moving to the second page and back, with time between for that page to load, makes the
        // first tab visible again.
        pager.setCurrentItem(1);
        StandInRule.idleFor(500);
        pager.setCurrentItem(0);

        FragmentPersonalCenter center = (FragmentPersonalCenter) page.getSupportFragmentManager().findFragmentByTag(FragmentPersonalCenter.TAG);
        // checkType is private, so it is read by reflection and must hold "product" again after
        // returning.
        java.lang.reflect.Field type = FragmentPersonalCenter.class.getDeclaredField("checkType");
        type.setAccessible(true);
        assertEquals("product", type.get(center));
    }

    @Test
    public void aShortProductListAsksForMoreOnlyOnceWhileTheAnswerIsOnItsWay() throws Exception {
        PersonCenterActivity page = lilysPage();
        // The replies of the page's first load are drained so those requests are not counted
        // below.
        StandInRule.waitForReplies();
        ThreadPoolExecutor client = (ThreadPoolExecutor) MamiAsyncHttpClient.getInstance().getThreadPool();
        // getTaskCount counts every task ever submitted to the pool, so the count before the
        // clicks serves as the baseline.
        long sent = client.getTaskCount();
        View root = page.getWindow().getDecorView();
        // Three times over, the section is clicked and the window is measured and laid out again
        // at its current size, giving the short list three chances to ask for more.
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.personal_product_section).performClick();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
        StandInRule.waitForReplies();
        // Exactly one new task means the two later chances sent nothing while the first request
        // was outstanding.
        assertEquals(1, client.getTaskCount() - sent);
    }

    private PersonalReportActivity reportScreen() throws Exception {
        PersonCenterActivity page = lilysPage();
        page.findViewById(R.id.view_top_more).performClick();
        // Robolectric's application shadow returns the popup the more button just showed; its
        // report entry starts the report screen.
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.report_user).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The reported user's code travels under EXTRA_USERCODE.
        assertEquals(lilyCode, next.getStringExtra(PersonalReportActivity.EXTRA_USERCODE));
        return Robolectric.buildActivity(PersonalReportActivity.class, next).setup().get();
    }

    @Test
    public void aReportWithAReasonIsKept() throws Exception {
        PersonalReportActivity report = reportScreen();
        ListView reasons = (ListView) report.findViewById(R.id.report_comment_list_view);
        // Selects the reason at position 2; the saved reportComment must equal entry 2 of
        // array_report.
        reasons.performItemClick(null, 2, 0);
        ((EditText) report.findViewById(R.id.et_report_desc)).setText("Asked me to pay outside the app");
        report.findViewById(R.id.btn_commit).performClick();

        StandInRule.waitFor(report::isFinishing);
        // The first REPORTS row is read, which assumes the test starts with none.
        JsonObject kept = Store.REPORTS.all().get(0);
        assertEquals(lilyCode, Store.text(kept, "sourceCode"));
        assertEquals(app.getResources().getStringArray(R.array.array_report)[2], Store.text(kept, "reportComment"));
        assertEquals("Asked me to pay outside the app", Store.text(kept, "reportReason"));
    }

    @Test
    public void aReportWithoutAReasonIsRefused() throws Exception {
        PersonalReportActivity report = reportScreen();
        // Commit is clicked with no reason picked.
        report.findViewById(R.id.btn_commit).performClick();

        assertEquals(app.getString(R.string.tip_report_comment), ShadowToast.getTextOfLatestToast());
        // A short idle gives any request time to arrive, and REPORTS must still be empty
        // afterwards.
        StandInRule.idleFor(300);
        assertTrue(Store.REPORTS.all().isEmpty());
    }
}
