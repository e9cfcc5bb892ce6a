/*
 * Shows the recycling type rules: initUI highlights fixed character ranges in two rule texts and
 * appends the quality-standard title to the third as a tappable link. The link opens the quality
 * standard screen. Both the close icon and the link finish this activity, so the link swaps this
 * screen for the quality page instead of stacking on top of it.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

public class RecoveryTypeRulesActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_type_rules);
        initUI();
    }

    private void initUI(){
        String rule = "《回收质量标准》";
        TextView rule_1 = (TextView)findViewById(R.id.recovery_type_text1);
        TextView rule_2 = (TextView)findViewById(R.id.recovery_type_text2);
        TextView rule_3 = (TextView)findViewById(R.id.recovery_type_text3);
        findViewById(R.id.icon_recovery_close).setOnClickListener(this);

        int color = getResources().getColor(R.color.textSpan);

        ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(rule_1.getText().toString());
        SpannableStringBuilder builder2 = new SpannableStringBuilder(rule_2.getText().toString());

        SpannableString builder3 = new SpannableString(rule);

        // Highlights indices 8 to 29 of text1 and 29 to 49 of text2, so the layout strings must be
        // at least 30 and 50 characters long or setSpan throws.
        builder1.setSpan(highLightSpan, 8, 30, 33);
        builder2.setSpan(highLightSpan, 29, 50, 33);

        builder3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RecoveryTypeRulesActivity.this, RecoveryQualityRulesActivity.class);
                startActivity(intent);
                finish();
            }
        }, 0, rule.length(), 33);
        
        // append adds the link after the existing text of rule_3 instead of replacing it.
        rule_3.append(builder3);

        rule_1.setText(builder1);
        rule_2.setText(builder2);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link would be drawn but never fire.
        rule_3.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_recovery_close:
                finish();
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    /**设置超链接*/
    private class MyClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {

        }
    }
}
