package com.zenvenia.mami;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.fragment.WebviewFragment;

/**
 * Shows the web page of the ARG_URL extra under the ARG_TITLE extra, in a WebviewFragment.
 */
public class WebviewActivity extends FragmentActivity implements View.OnClickListener {

    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";

    private WebviewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra(ARG_TITLE);
        ((TextView) findViewById(R.id.webview_title)).setText(title);
        findViewById(R.id.view_top_return).setOnClickListener(this);

        mFragment = (WebviewFragment) getSupportFragmentManager().findFragmentByTag(WebviewFragment.FRAGMENT_TAG);
        if (mFragment == null) {
            mFragment = WebviewFragment.newInstance(title, getIntent().getStringExtra(ARG_URL));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.webview_container, mFragment, WebviewFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page first; without page history, the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment.getView() != null && mFragment.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_top_return) {
            finish();
        }
    }
}
