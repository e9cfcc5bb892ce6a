/*
 * Shows the static layout activity_publish_rules, whose return button closes the page through
 * onClick.
 */
package com.zenvenia.mami.fragment.publish;

import android.os.Bundle;
import android.view.View;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

/**
 * 发布规则: a plain page with the publishing rules, opened from the rules link of
 * PublishOrUpdateReduxActivity (no URL is passed, so the text is the app's own).
 */
public class PublishRulesActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_rules);
		findViewById(R.id.view_top_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty because this page sends no requests, so there is no response to handle.
	 */
	@Override
	protected void onResponse(int what, int status, Object object) {
	}
}
