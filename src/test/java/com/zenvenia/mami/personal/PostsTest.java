/*
 * Checks that a post the demo user creates through the 12929 request shows in PersonalPostActivity
 * and leaves both the list and the Store after the delete is confirmed. The post is made by a
 * direct backend.call, not through the UI, so the screen's first load already holds exactly one
 * row.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.fragment.personal.PersonalPostActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ReleasePostApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** My posts (12928) and deleting one after the confirm dialog (12973). */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPostOfMineIsDeletedAfterConfirming() throws Exception {
        ReleasePostApi post = new ReleasePostApi();
        // signIn returns the session serial that the request carries to act as the demo user.
        post.serial = backend.signIn(app);
        post.sectionCode = "1";
        post.postTitle = "Looking for a pram";
        post.postDetail = "Any tips?";
        // The test stops here unless the reply's arg2 is 1001.
        assertEquals(1001, backend.call(RequestEntity.post(12929, false, post)).arg2);
        // The new post is taken as the last row of POSTS, so its postCode can be looked up again
        // after the delete.
        String postCode = Store.text(Store.POSTS.all().get(Store.POSTS.size() - 1), "postCode");

        PersonalPostActivity posts = Robolectric.buildActivity(PersonalPostActivity.class).setup().get();
        RecyclerView list = (RecyclerView) posts.findViewById(R.id.personal_recyclerView);
        // Waits for both the count and the bound row, since the click below needs the row's view.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewById(R.id.mommycircle_content_user_name) != null);

        list.findViewById(R.id.mommycircle_content_user_name).performClick();
        // getLatestDialog returns the confirm dialog the click on the user name just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();

        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The list empties only after the delete reply, and by then the Store must no longer hold
        // the code.
        assertNull(Store.POSTS.get(postCode));
    }
}
