/*
 * Checks that the settings screen's cache cleaning deletes a file written under the app's cache
 * folder and reports the result in a dialog that stays open. A user must be signed in before
 * PersonalSetting is built.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings clean the cache folders (FileUtil, CleanProgressDialog). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleaningTheCacheDeletesItsFilesAndSaysHowMuch() throws Exception {
        backend.signIn(app);
        File cached = new File(app.getCacheDir(), "images/one.jpg");
        // mkdirs creates the images folder first, because FileOutputStream fails when the parent
        // directory is missing.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes give the cache folder a non-zero size to report.
            out.write(new byte[2048]);
        }
        PersonalSetting settings = Robolectric.buildActivity(PersonalSetting.class).setup().get();

        // The view with id not_open_alipay is what starts the cleaning on this screen.
        settings.findViewById(R.id.not_open_alipay).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        // The dialog text is polled until it begins with the expected prefix, which marks the
        // clean as done.
        StandInRule.waitFor(() -> content.getText().toString().startsWith("已清理"));
        assertFalse(cached.exists());
        // The dialog is still showing after its result text is set.
        assertTrue(dialog.isShowing());
    }
}
