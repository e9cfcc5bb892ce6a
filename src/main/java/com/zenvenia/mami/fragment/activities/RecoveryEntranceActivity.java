/*
 * Entry screen for recycling. initUI colours one fixed character range in each of three text
 * lines. The close icon finishes the screen. The entrance button opens RecoveryInfoActivity when a
 * user is logged in and LoginReduxActivity otherwise, then finishes this screen either way.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.login.LoginReduxActivity;

public class RecoveryEntranceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_entrance);
        initUI();
    }

    private void initUI() {
        TextView line_1 = (TextView) findViewById(R.id.recovery_entrance_text1);
        TextView line_2 = (TextView) findViewById(R.id.recovery_entrance_text2);
        TextView line_3 = (TextView) findViewById(R.id.recovery_entrance_text3);

        findViewById(R.id.icon_recovery_close).setOnClickListener(this);
        findViewById(R.id.recovery_entrance_button).setOnClickListener(this);

        final int color = getResources().getColor(R.color.textSpan);

        // A single span instance is attached to all three builders.
        final ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);

        SpannableStringBuilder builder1 = new SpannableStringBuilder(line_1.getText().toString());
        SpannableStringBuilder builder2 = new SpannableStringBuilder(line_2.getText().toString());
        SpannableStringBuilder builder3 = new SpannableStringBuilder(line_3.getText().toString());

        // The ranges are fixed and end-exclusive (13 to 16 covers three characters), so they
        // depend on the string resources; an end offset past a shorter text makes setSpan throw.
        builder1.setSpan(highLightSpan, 13, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //文字颜色
        builder2.setSpan(highLightSpan, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(highLightSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //文字颜色

        line_1.setText(builder1);
        line_2.setText(builder2);
        line_3.setText(builder3);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_recovery_close: {
                finish();
            }
            break;
            case R.id.recovery_entrance_button:
                // The login check uses the application context through LocalDataPersistence, and
                // it runs on every tap.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    Intent intent = new Intent(this, RecoveryInfoActivity.class);
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginReduxActivity.class);
                    this.startActivity(intent);
                }
                // Finishing after either start removes this screen from the back stack, so
                // returning from the next screen does not show it again.
                finish();
                break;
        }
    }

}
