/*
 * Checks that MTToast, once given the application, reports the last message and its duration
 * through Robolectric's latest toast.
 */
package com.zenvenia.mami.widget;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MTToastTest {

    @Test
    public void showsTheLatestMessageInOneToast() {
        // MTToast needs the application before show is called.
        MTToast.init(RuntimeEnvironment.getApplication());
        MTToast.show("first");
        MTToast.show("second", MTToast.LENGTH_LONG);
        // Only the second call's text and its long duration must be the latest toast shown.
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
