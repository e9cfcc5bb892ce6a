/*
 * Builds the app's confirmation dialog with a builder: the setters only store texts and listeners,
 * and create() assembles a new CustomDialog from the dialog_custom layout in the CustomDialog
 * style. A null title hides the title view, and a button whose text was never set is hidden. Each
 * click calls the button's listener with the dialog and its code, then dismisses the dialog.
 * Because create() builds from stored fields, one Builder can make several dialogs.
 */
package com.zenvenia.mami.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvenia.mami.R;

/**
 * The app's confirmation dialog: a title, a message and up to two buttons, built like an
 * AlertDialog. A button hands the dialog and its BUTTON_POSITIVE / BUTTON_NEGATIVE code to its
 * listener, then closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The int overloads resolve string resources through context when they are called, then
     * delegate to the String versions.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        /**
         * A null text hides the button even when a listener is given. A null listener keeps the
         * button, which then only closes the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // Must come before setContentView; Android rejects window feature requests once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);
            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // Only null hides the title; an empty string still leaves an empty title view taking
            // space.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // When only setPositiveButton was called, negativeText is null and the negative button
            // is gone, leaving a one-button dialog.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs before dismiss, so it sees the dialog still showing.
                        listener.onClick(dialog, which);
                    }
                    // Dismissal is unconditional, so a listener cannot keep the dialog open.
                    dialog.dismiss();
                }
            });
        }
    }
}
