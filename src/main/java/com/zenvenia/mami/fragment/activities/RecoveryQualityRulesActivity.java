/*
 * Displays the static quality-standard page; its only interaction is the close icon, which
 * finishes the activity and returns to whichever screen started it.
 */
package com.zenvenia.mami.fragment.activities;

import android.os.Bundle;
import android.view.View;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

/**回收质量标准*/
public class RecoveryQualityRulesActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_quality_rules);
        findViewById(R.id.icon_recovery_close).setOnClickListener(this);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_recovery_close:
                finish();
                break;
        }
    }
}
