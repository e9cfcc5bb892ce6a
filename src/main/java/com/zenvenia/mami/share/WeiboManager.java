/*
 * Shares a web page to Weibo. It builds a WebpageObject from the parameters, checks that the Weibo
 * share API exists and registers, then sends the page's title, description and action URL as one
 * plain-text intent to the Weibo package. Success is reported right after the client is started,
 * because there is no answer to wait for.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.WebpageObject;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.Debug;

/**
 * 微博分享。The page is built with WeiboUtils and handed to the Weibo client; when the client is
 * missing (the share API cannot register) the share fails.
 */
public class WeiboManager extends BaseShareManager {
    private static final String TAG = "WeiboManager";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static class ParamsWeiboSSOWebPage extends ShareParams {
        public Bitmap thumbImg;
        public String url;
        public String description;
    }

    public void shareWebpageProcess(Activity activity, ParamsWeiboSSOWebPage params, ShareCallback callback) {
        if (activity == null || params == null) {
            // Null arguments return without calling the callback.
            return;
        }
        // The description falls back to the generic text field when none is set.
        WebpageObject page = WeiboUtils.getWebpageObj(params.title,
                params.description != null ? params.description : params.text, params.url, params.thumbImg);
        // A null API object and a failed registerApp both count as a missing client, so either one
        // ends in the fail callback with the not-installed tip.
        if (MamiApplication.weiboShareAPI == null || !MamiApplication.weiboShareAPI.registerApp()) {
            Debug.d(TAG, "share not sent: no Weibo client");
            if (callback != null) {
                callback.shareFaild(activity.getString(R.string.tip_weibo_not_installed));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        // The text is read from the built page, so whatever WeiboUtils made of the parameters is
        // what gets sent, joined with single spaces.
        intent.putExtra(Intent.EXTRA_TEXT, page.title + " " + page.description + " " + page.actionUrl);
        activity.startActivity(intent);
        if (callback != null) {
            callback.shareSuccess();
        }
    }

    public void unRegisterReceiverActivity(Context context) {
        // The Weibo client answers nothing back here, so there is no receiver to release.
    }
}
