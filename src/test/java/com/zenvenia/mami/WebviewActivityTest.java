/*
 * Checks that WebviewActivity takes both of its extras: the URL goes to the WebviewFragment it
 * adds under FRAGMENT_TAG, and the title goes to webview_title.
 */
package com.zenvenia.mami;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvenia.mami.fragment.WebviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screen that the welfare, login and message screens open with ARG_URL and ARG_TITLE. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void thePageOfTheExtrasIsLoadedUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("ARG_URL", "http://127.0.0.1/shop/pointRule")
                .putExtra("ARG_TITLE", "积分明细");

        // setup() drives the activity to resumed, so the fragment is committed and its WebView has
        // been told to load before the lookups run.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebviewFragment page = (WebviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebviewFragment.FRAGMENT_TAG);
        // The shadow records the URL passed to loadUrl without fetching anything, so the loopback
        // address needs no server.
        assertEquals("http://127.0.0.1/shop/pointRule", shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals("积分明细", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());
    }
}
