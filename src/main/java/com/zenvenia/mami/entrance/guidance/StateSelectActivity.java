/*
 * Hosts StateChooseFragment in content_frame of its own layout.
 */
package com.zenvenia.mami.entrance.guidance;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvenia.mami.R;

/**
 * 引导页最后一页嵌入的状态选择页，承载 StateChooseFragment
 *
 */
public class StateSelectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_select);
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, StateChooseFragment.newInstance()).commit();
        }
    }
}
