/*
 * Shows a dialog reporting claimed points, which closes when its button is tapped. getInstance
 * stores the points text in the arguments. onCreateDialog builds an untitled dialog with a
 * transparent background from the layout and writes the text into an HTML message.
 */
package com.zenvenia.mami.fragment.welfarecommunity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvenia.mami.R;

public class FragmentSignSuccessDialog extends DialogFragment implements View.OnClickListener {

    public static String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * Null or empty text sets no arguments, so the dialog keeps the layout's default text.
     */
    public static FragmentSignSuccessDialog getInstance(String text) {
        FragmentSignSuccessDialog fragmentPersonal = new FragmentSignSuccessDialog();
        if (!TextUtils.isEmpty(text)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_TEXT, text);
            fragmentPersonal.setArguments(bundle);
        }
        return fragmentPersonal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_success_dialog_fragment);
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            text = bundle.getString(EXTRA_TEXT);
            TextView textView = (TextView) dialog.findViewById(R.id.textview);
            // The text is placed between coloured font tags, and Html.fromHtml turns the markup
            // into styled text.
            textView.setText(Html.fromHtml(String.format("成功领取<font color='#FF9AA0'> %s </font>积分<br>连续签到奖励更高喔！</br>", text)));
        }
        return dialog;
    }

    String text;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_i_know:
                dismiss();
                break;
        }
    }
}
