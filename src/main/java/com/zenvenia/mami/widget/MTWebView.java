/*
 * Configures a WebView in both constructors so that every instance runs scripts, keeps DOM storage
 * and lays pages out at the viewport width.
 */
package com.zenvenia.mami.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on, pages fitted to the view's width.
 */
public class MTWebView extends WebView {

    public MTWebView(Context context) {
        super(context);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this honours a page's viewport width and zooms out so a
        // wide page fits the view on first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Turns off pinch and double-tap zoom.
        settings.setSupportZoom(false);
        setWebChromeClient(new WebChromeClient());
    }
}
