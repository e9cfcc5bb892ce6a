/*
 * Shows the recycling home screen and serves only as a navigation hub: onCreate binds four views
 * to the single onClick handler, which either closes the screen or starts the type rules,
 * attention or quality rules screen. The onResponse override is empty because this screen sends no
 * requests.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

/**
 * 回收主页
 */
public class RecoveryInfoActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_info);
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.recovery_info_commit).setOnClickListener(this);
        findViewById(R.id.recovery_type_rules).setOnClickListener(this);
        findViewById(R.id.recovery_quality_rules).setOnClickListener(this);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }


    @Override
    public void onClick(View v) {
        // Each launching branch starts a new activity without finishing this one, so pressing back
        // from a rules or attention screen returns here; only the return view closes it.
        switch (v.getId()){
            case R.id.view_top_return:
                finish();
                break;

            case R.id.recovery_type_rules:
                Intent intent = new Intent(this, RecoveryTypeRulesActivity.class);
                startActivity(intent);
                break;

            case R.id.recovery_info_commit:
                Intent attentionIntent = new Intent(this, RecoveryAttentionActivity.class);
                startActivity(attentionIntent);

                break;

            case R.id.recovery_quality_rules:
                Intent qualityIntent = new Intent(this, RecoveryQualityRulesActivity.class);
                startActivity(qualityIntent);
                break;

        }
    }
}
