/*
 * Notice screen shown before applying for recycling. initUI colours fixed character ranges in two
 * text views, and in the first text it also makes two of those ranges clickable, opening the type
 * rules and quality rules screens. Separate buttons open the same two rule screens, the agree
 * button opens ApplyBagActivity and the back view finishes. No network responses are handled here.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

public class RecoveryAttentionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_attention);
        initUI();
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    private void initUI() {
        TextView text_1 = (TextView) findViewById(R.id.recovery_attention_text1);
        TextView text_2 = (TextView) findViewById(R.id.recovery_attention_text2);

        SpannableStringBuilder builder1;
        SpannableStringBuilder builder2;
        findViewById(R.id.recovery_type_rules).setOnClickListener(this);
        findViewById(R.id.recovery_quality_rules).setOnClickListener(this);
        findViewById(R.id.tv_agree_btn).setOnClickListener(this);
        findViewById(R.id.view_top_return).setOnClickListener(this);

        // One colour is shared by the plain highlight spans and the link spans.
        final int color = getResources().getColor(R.color.textSpan);
        final ClickableSpan recoveryTypeSpan = new ClickableSpan() {
            // Overriding updateDrawState without calling super sets only the text colour, so the
            // links get none of ClickableSpan's default link colour and underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RecoveryAttentionActivity.this, RecoveryTypeRulesActivity.class);
                RecoveryAttentionActivity.this.startActivity(intent);
            }
        };
        final ClickableSpan recoveryQualitySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RecoveryAttentionActivity.this, RecoveryQualityRulesActivity.class);
                RecoveryAttentionActivity.this.startActivity(intent);
            }
        };

        final ForegroundColorSpan highLightSpan1 = new ForegroundColorSpan(color);
        final ForegroundColorSpan highLightSpan2 = new ForegroundColorSpan(color);

        // The spans are applied to plain copies of the layout text, so the offsets below index
        // into the string resource as it is shown.
        builder1 = new SpannableStringBuilder(text_1.getText().toString());
        builder2 = new SpannableStringBuilder(text_2.getText().toString());

        // The offsets are fixed character positions, and the end is exclusive: 34 to 42 covers
        // eight characters. If the resource text gets shorter than an end offset, setSpan throws
        // an IndexOutOfBoundsException.
        builder1.setSpan(highLightSpan1, 34, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //文字颜色
        builder1.setSpan(recoveryTypeSpan, 34, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(highLightSpan2, 43, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //文字颜色
        builder1.setSpan(recoveryQualitySpan, 43, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // highLightSpan1 is attached to both builders; the second text gets only colour at
        // characters 30 to 35 and has no clickable range.
        builder2.setSpan(highLightSpan1, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //文字颜色

        text_1.setText(builder1);
        text_2.setText(builder2);
        // ClickableSpans receive taps only through a LinkMovementMethod, so only the first text,
        // the one that holds links, gets it.
        text_1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
            case R.id.recovery_type_rules:
                Intent intent = new Intent(this, RecoveryTypeRulesActivity.class);
                this.startActivity(intent);
                break;
            case R.id.recovery_quality_rules:
                Intent intent1 = new Intent(this, RecoveryQualityRulesActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.tv_agree_btn:
                Intent intent2 = new Intent(this, ApplyBagActivity.class);
                this.startActivity(intent2);
                break;
        }
    }

}
