/*
 * Bottom-anchored popup that offers to call or text a stored phone number, or to close itself. The
 * constructor inflates the layout and routes the dial, SMS and cancel rows to this one listener.
 * setPhoneNumber must be called before a row is tapped, or dial and SMS do nothing. The activity
 * is held weakly so an open popup does not keep it alive, and it is looked up only when a row is
 * clicked.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;

import java.lang.ref.WeakReference;

public class ContactPopupWindow extends PopupWindow implements View.OnClickListener {

    private WeakReference<Activity> mContext;
    private String phoneNum;

    public ContactPopupWindow(Activity context) {
        mContext = new WeakReference<Activity>(context);
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popWindow = layoutInflater.inflate(R.layout.popwindow_contact_view, null);
        setContentView(popWindow);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background, together with the focus and outside-touch flags, lets a tap
        // outside the popup or the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View clickView = popWindow.findViewById(R.id.llayout_dial);
        clickView.setOnClickListener(this);
        clickView = popWindow.findViewById(R.id.llayout_sms);
        clickView.setOnClickListener(this);
        clickView = popWindow.findViewById(R.id.share_cancel);
        clickView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_dial:
                // Starts ACTION_CALL, which places the call directly rather than opening the
                // dialer, so the app needs the call-phone permission.
                if (!TextUtils.isEmpty(phoneNum)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    mContext.get().startActivity(intent);
                }
                break;
            case R.id.llayout_sms:
                // Opens a messaging app addressed to the number, with the body prefilled through
                // the "sms_body" extra.
                if (!TextUtils.isEmpty(phoneNum) && mContext.get() != null) {
                    String smsBody =
                            MamiApplication.getApplication().getString(R.string.i_want_contact_you);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
                    intent.putExtra("sms_body", smsBody);
                    mContext.get().startActivity(intent);
                }
                break;
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    public void show(View view) {
        // Shown at the bottom of the window that holds the given view, across its full width.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneNum = phoneNumber;
    }
}
