/*
 * Hosts FragmentPersonalCenter in this screen's content frame, passing along the serial from
 * EXTRA_SERIAL. Its onResponse does nothing.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.fragment.personal.FragmentPersonalCenter;

public class PersonCenterActivity extends BaseActivity {

    private static final String TAG = "PersonCenterActivity";

    public static final String EXTRA_SERIAL = "EXTRA_UID";

    private FragmentPersonalCenter fragment;
    private FragmentTransaction ft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        String serial = getIntent().getStringExtra(EXTRA_SERIAL);

        // When the activity is recreated, the fragment manager restores the tagged fragment, so a
        // new one is added only when none exists.
        if (getSupportFragmentManager().findFragmentByTag(FragmentPersonalCenter.TAG) == null) {
            fragment = FragmentPersonalCenter.getInstance(serial);
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_frame, fragment, FragmentPersonalCenter.TAG);
            // commitAllowingStateLoss lets the add go through even after the state has been saved.
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }
}
