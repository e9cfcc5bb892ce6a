/*
 * Shares a link to QQ as a plain-text send intent aimed at the QQ package, with the title as
 * subject and the summary and URL as the text. resolveActivity first checks that QQ can take the
 * intent; if not, the share fails through the callback with the not-installed tip. Success is
 * reported as soon as QQ is opened, because no answer comes back from it.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.content.Intent;

import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.Debug;

/**
 * QQ分享。The link is handed to the QQ app; without it installed the share fails.
 */
public class TencentManager extends BaseShareManager {
    private static final String TAG = "TencentManager";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static class ParamsShareQQWithLink extends ShareParams {
        public String target_url;
        public String summary;
    }

    public void shareLink2QQ(Activity activity, ParamsShareQQWithLink params, ShareCallback callback) {
        // Null arguments return without calling the callback at all.
        if (activity == null || params == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        // The text is the summary, one space, then the link; a summary "Nice bag" becomes "Nice
        // bag" followed by a space and the URL.
        intent.putExtra(Intent.EXTRA_TEXT, params.summary + " " + params.target_url);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Debug.d(TAG, "share not sent: no QQ app");
            if (callback != null) {
                callback.shareFaild(activity.getString(R.string.tip_qq_not_installed));
            }
            return;
        }
        activity.startActivity(intent);
        if (callback != null) {
            callback.shareSuccess();
        }
    }
}
