package com.zenvenia.mami.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvenia.mami.R;

/**
 * Dialog help for an activity (BaseActivity.alert).
 */
public class ActivityHelper {

    private final Activity mActivity;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener onPositiveClickListener,
                      String negative, DialogInterface.OnClickListener onNegativeClickListener) {
        alert(title, msg, positive, onPositiveClickListener, negative, onNegativeClickListener, false);
    }

    /**
     * Shows an alert with the given texts; a null button text leaves that button out. With
     * isChangeBG, the dialog gets the app's white background. Nothing is shown once the activity
     * is finishing.
     */
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener onPositiveClickListener,
                      String negative, DialogInterface.OnClickListener onNegativeClickListener, Boolean isChangeBG) {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg);
        if (positive != null) {
            builder.setPositiveButton(positive, onPositiveClickListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, onNegativeClickListener);
        }
        AlertDialog dialog = builder.create();
        if (Boolean.TRUE.equals(isChangeBG)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        }
        dialog.show();
    }
}
