/*
 * Walks CompleteUserInfoActivity through a whole profile completion under Robolectric, then checks
 * the user record the backend keeps in Store. The avatar step is two activities started for
 * result, a photo picker and then a crop screen, which the test answers by hand in that order. A
 * label is then picked from the loaded TagFlowLayout, and the done button sends everything.
 */
package com.zenvenia.mami.login;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import backend.Store;

/** After registering: an avatar (picker, then crop) and labels, sent with 12942 (the avatar uploaded first). */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAvatarAndALabelCompleteTheProfile() throws Exception {
        // A session must exist because the update is tied to the serial, which is also used
        // afterwards to find the user in Store.
        String serial = backend.signIn(app);
        File photo = File.createTempFile("avatar", ".png");
        // A real file with PNG bytes is needed because the avatar is uploaded from its path.
        Files.write(photo.toPath(), Backend.PLACEHOLDER_PNG);
        Intent intent = new Intent(app, CompleteUserInfoActivity.class).putExtra(CompleteUserInfoActivity.ENTER_TYPE, 1);
        CompleteUserInfoActivity activity = Robolectric.buildActivity(CompleteUserInfoActivity.class, intent).setup().get();
        TagFlowLayout labels = (TagFlowLayout) activity.findViewById(R.id.flow_layout);
        // Labels come from the backend, so the test waits until at least one tag view exists
        // before clicking it.
        waitFor(() -> labels.getChildCount() > 0);

        activity.findViewById(R.id.iv_upload_avatar).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first result answers the picker with the photo path in the SELECTED_PHOTOS list; the
        // activity then starts the crop screen, which is taken next.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The second result answers the crop screen with the photo path as its data Uri, and that
        // image is taken as the cropped avatar.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(photo.getPath())));
        labels.getChildAt(0).performClick();
        // The label text is read from the tag that was actually clicked, so the assert compares
        // the label that was chosen.
        String label = ((TextView) labels.getChildAt(0)).getText().toString();
        activity.findViewById(R.id.tv_done).performClick();
        waitFor(activity::isFinishing);

        JsonObject user = Store.userBySerial(serial);
        // The avatar was uploaded, so imageIcon points under the backend's /img/ path rather than
        // at the local file.
        assertTrue(Store.text(user, "imageIcon").startsWith(backend.backend.url() + "/img/"));
        assertEquals(label, user.getAsJsonArray("userLabels").get(0).getAsJsonObject().get("labelText").getAsString());
        // Completing the profile opens the main screen and leaves the login persisted.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalDataPersistence.hasUserLogin(app));
    }
}
