/*
 * Opens the page named by the PRODUCT_GUARANTEE intent extra in a one-page ViewPager hosting a
 * WebviewFragment. The toolbar back button closes the activity, while the Back key first asks the
 * web page to go back.
 */
package com.zenvenia.mami.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.fragment.WebviewFragment;
import com.zenvenia.mami.widget.MTToast;

public class AlipayGuaranteeActivity extends FragmentActivity implements View.OnClickListener {

	public static final String PRODUCT_GUARANTEE = "PRODUCT_GUARANTEE";
	private String url;
	private ImageView btn_back;
	private ViewPager viewPager;

	private WebviewFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_guarantee);
		url = getIntent().getStringExtra(PRODUCT_GUARANTEE);
		// An empty or missing url shows an error toast and calls finish(). finish() does not
		// return, so initUI() still runs with that url.
		if (TextUtils.isEmpty(url)) {
			MTToast.show(R.string.error_url_illegal);
			finish();
		}

		initUI();
	}

	private void initUI() {
		viewPager = (ViewPager) findViewById(R.id.guarantee_layer);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		viewPager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int i) {
				// The fragment is kept in mFragment so onKeyDown() can ask it to go back. Until
				// getItem() runs, Back goes straight to the system.
				mFragment = WebviewFragment.newInstance("test", url);
				return mFragment;
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Let the web page go back first; otherwise the system handles the Back button.
			if (mFragment == null || !mFragment.onBack()) {
				return super.onKeyDown(keyCode, event);
			}
			// Returning true marks the Back press as consumed by the web page.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
