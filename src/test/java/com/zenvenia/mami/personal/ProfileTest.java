/*
 * Exercises the profile editor and the screens it starts for nickname, avatar, city and labels,
 * plus the withdraw screen that sends a user without an account to the editor. Every test signs in
 * first and keeps the session serial and the demo user's Store row, and saves are read straight
 * from that row. editor() builds the editor as the Mine tab does: it passes the UserModel from the
 * 12941 reply as an extra and waits until the nickname field shows it. Child screens are built
 * from the intents the editor recorded, and their results go back through receiveResult, so each
 * step runs in the order a user would take.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.events.CityChooseEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.widget.LabelText;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;
import backend.UserPaths;

/** The profile editor (PersonalModifyInfoReduxActivity) and the screens it opens, saved with 12942. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private String serial;
    /**
     * The demo user's JsonObject from the Store; after a save the tests read its fields directly
     * without fetching the row again.
     */
    private JsonObject demo;

    @Before
    public void signIn() {
        serial = backend.signIn(app);
        demo = Store.userByPhone(UserPaths.DEMO_PHONE);
    }

    /** The editor as FragmentMine opens it: with the user of the 12941 answer. */
    private PersonalModifyInfoReduxActivity editor() throws Exception {
        GetUserInfoApi api = new GetUserInfoApi();
        api.serial = serial;
        // The reply's obj is cast to UserModel, the type the editor expects under
        // EXTRA_PERSONAL_INFO.
        UserModel me = (UserModel) backend.call(RequestEntity.get(12941, false, api)).obj;
        Intent intent = new Intent(app, PersonalModifyInfoReduxActivity.class)
                .putExtra(PersonalModifyInfoReduxActivity.EXTRA_PERSONAL_INFO, me);
        PersonalModifyInfoReduxActivity editor = Robolectric.buildActivity(PersonalModifyInfoReduxActivity.class, intent).setup().get();
        TextView nick = (TextView) editor.findViewById(R.id.modify_nick_name);
        // Waits until the model is bound, so every test starts from the nickname shown on screen.
        StandInRule.waitFor(() -> "Demo mum".equals(nick.getText().toString()));
        return editor;
    }

    /** Opens the nickname screen from the editor, types name and confirms; hands its result back. */
    private void editNickname(PersonalModifyInfoReduxActivity editor, String name) {
        editor.findViewById(R.id.layout_modify_nick_name).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // Built from the intent the editor started for a result, so the request code and extras
        // carry over.
        Activity nickScreen = Robolectric.buildActivity(personalModifyNicknameActivity.class, open.intent).setup().get();
        ((EditText) nickScreen.findViewById(R.id.et_nick_name)).setText(name);
        nickScreen.findViewById(R.id.positiveButton).performClick();
        // The confirm button must finish the screen at once, so its result is ready to hand back
        // on the next line.
        assertTrue(nickScreen.isFinishing());
        // Delivers the nickname screen's result code and data to the editor under the original
        // request.
        shadowOf(editor).receiveResult(open.intent, shadowOf(nickScreen).getResultCode(), shadowOf(nickScreen).getResultIntent());
    }

    private void save(PersonalModifyInfoReduxActivity editor, String field, String expected) throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        // Polls the Store row until the given field equals the expected value, which happens only
        // after the save request has been answered.
        StandInRule.waitFor(() -> expected.equals(Store.text(demo, field)));
    }

    @Test
    public void aNewNicknameIsSavedInTheStandIn() throws Exception {
        PersonalModifyInfoReduxActivity editor = editor();
        editNickname(editor, "Bella's mum");
        // The editor shows the returned name right away, before any save is clicked.
        assertEquals("Bella's mum", ((TextView) editor.findViewById(R.id.modify_nick_name)).getText().toString());
        save(editor, "nickName", "Bella's mum");
    }

    @Test
    public void anEmptyNicknameIsCancelledAndTheOldOneStays() throws Exception {
        PersonalModifyInfoReduxActivity editor = editor();
        editNickname(editor, "");
        // For an empty name the shown nickname must not change, whatever result code the nickname
        // screen returned.
        assertEquals("Demo mum", ((TextView) editor.findViewById(R.id.modify_nick_name)).getText().toString());
    }

    @Test
    public void aCroppedAvatarIsUploadedAndSaved() throws Exception {
        File photo = new File(app.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A five-byte file is written to the cache; its length is what the upload check at the
            // end compares.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        PersonalModifyInfoReduxActivity editor = editor();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        editor.findViewById(R.id.layout_user_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The picker's result carries the chosen paths under SELECTED_PHOTOS, and the editor is
        // expected to start the crop screen next.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop screen must be started for a result with request code 6709, and the result
        // below goes back under its intent.
        assertEquals(6709, crop.requestCode);
        // CropPhotoActivity answers with the cropped file's path as the data
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));

        editor.findViewById(R.id.btn_save).performClick();
        // imageIcon holds /img/ only once the upload and the save have been answered.
        StandInRule.waitFor(() -> Store.text(demo, "imageIcon").contains("/img/"));
        // The Store key is the text after /img/: for ".../img/abc", indexOf finds the slash,
        // adding 5 skips the five characters "/img/", and "abc" is left.
        String key = Store.text(demo, "imageIcon").substring(Store.text(demo, "imageIcon").indexOf("/img/") + 5);
        // The bytes kept under that key must be the five written above.
        assertEquals(5, Store.IMAGES.get(key).length);
    }

    @Test
    public void aChosenCityIsSavedAsTheAddress() throws Exception {
        PersonalModifyInfoReduxActivity editor = editor();
        // what ChangeCityActivity posts when it was opened with EXTRA_FROM 2
        EventBus.getDefault().post(new CityChooseEvent(new CityInfoBean("350200", "厦门市", "xiamen", "350000", 2)));
        // The editor takes the posted event and updates the city field before any save.
        assertEquals("厦门市", ((TextView) editor.findViewById(R.id.modify_city)).getText().toString());
        editor.findViewById(R.id.btn_save).performClick();
        StandInRule.waitFor(() -> demo.has("address") && "厦门市".equals(Store.text(demo.getAsJsonObject("address"), "cityName")));
        // The address is stored as a nested object, holding the code and name passed as the
        // CityInfoBean's first two arguments.
        assertEquals("350200", Store.text(demo.getAsJsonObject("address"), "cityCode"));
    }

    @Test
    public void chosenLabelsAreSaved() throws Exception {
        PersonalModifyInfoReduxActivity editor = editor();
        editor.findViewById(R.id.layout_tab).performClick();
        // The labels screen is started without a result, so its own save button writes the labels.
        Intent open = shadowOf(editor).getNextStartedActivity();
        PersonalLabelsActivity labels = Robolectric.buildActivity(PersonalLabelsActivity.class, open).setup().get();
        TagFlowLayout tags = (TagFlowLayout) labels.findViewById(R.id.modify_tag_flowlayout);
        // Tags come in from a request, so the first one can be picked only after they load.
        StandInRule.waitFor(() -> tags.getChildCount() > 0);
        LabelText first = (LabelText) tags.getChildAt(0);
        // The first tag's text is kept to compare with what the save writes.
        String chosen = first.getText().toString();
        first.performClick();

        labels.findViewById(R.id.btn_save).performClick();
        StandInRule.waitFor(labels::isFinishing);
        // Only index 0 of the saved userLabels array is checked, through its labelText.
        assertEquals(chosen, Store.text(demo.getAsJsonArray("userLabels").get(0).getAsJsonObject(), "labelText"));
    }

    @Test
    public void withdrawingWithNoAccountOpensTheEditorWithTheUser() throws Exception {
        // With alipay emptied, the commit button must open the editor instead of withdrawing.
        demo.addProperty("alipay", "");
        AccountTransferActivity transfer = Robolectric.buildActivity(AccountTransferActivity.class).setup().get();
        TextView available = (TextView) transfer.findViewById(R.id.tv_available_amount);
        // Waits for the available amount to load before commit is clicked.
        StandInRule.waitFor(() -> available.getText().length() > 0);
        transfer.findViewById(R.id.tv_action_commit).performClick();

        ShadowActivity.IntentForResult open = shadowOf(transfer).getNextStartedActivityForResult();
        assertEquals(PersonalModifyInfoReduxActivity.class.getName(), open.intent.getComponent().getClassName());
        PersonalModifyInfoReduxActivity editor = Robolectric.buildActivity(PersonalModifyInfoReduxActivity.class, open.intent).setup().get();
        // The editor built from the withdraw screen's intent must not finish on creation, so that
        // intent carries what the editor needs.
        assertFalse(editor.isFinishing());
    }
}
