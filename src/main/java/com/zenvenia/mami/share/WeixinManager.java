/*
 * Wraps the WeChat open SDK for three flows that share one broadcast receiver: sharing a web page,
 * paying and logging in. Each flow registers the receiver before sending its request, and the
 * receiver maps the answer's errCode to success, cancel or fail, then removes itself after one
 * answer. For login, a successful answer leaves its code in mAuthCode. registerWXAccessActivity
 * then trades that code for an access token and fetches the profile over HTTP, in that order.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.netimpl.HttpRequestWXAccessToken;
import com.zenvenia.mami.netimpl.beans.HttpRequestWXAccessTokenBean;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.wxapi.WXAuthActivity;

import org.apache.http.Header;

/**
 * 微信分享、支付与授权。Requests go to the WeChat app through the open SDK; its answers come back
 * as the WXAuthActivity broadcast (errCode, code, state). Without the WeChat app the SDK refuses to
 * send, and the callers get their fail path.
 */
public class WeixinManager extends BaseShareManager {
    private static final String TAG = "WeixinManager";

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    /** errCode of a WeChat answer: success. */
    public static final int ERR_OK = 0;
    /** errCode of a WeChat answer: the user cancelled. */
    public static final int ERR_USER_CANCEL = -2;

    public static class ParamsShareUrl extends ShareParams {
        public String url;
        public Bitmap thumbImage;
        /** true shares to Moments, false to a chat. */
        public boolean isTimelineCb;
    }

    public interface WechatPayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    public interface WechatAccessCallBack {
        void onReceiveSuccess(HttpRequestWXAccessTokenBean data);

        void onReceiveFail();
    }

    /**
     * At most one receiver is live at a time. Starting a new flow drops the previous one, so only
     * the latest request's callback hears an answer.
     */
    private BroadcastReceiver mReceiver;
    /** The authorization code of the last successful auth answer; registerWXAccessActivity trades it for a token. */
    private String mAuthCode;

    /**
     * A new API object on every call, registered with the app id before use.
     */
    private IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /**
     * 分享网页到微信好友或朋友圈
     */
    public void shareUrlProcess(Activity activity, ParamsShareUrl params, final ShareCallback callback) {
        if (activity == null || params == null) {
            // Null arguments return without calling the callback.
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = params.title;
        msg.description = params.text;
        if (params.thumbImage != null) {
            msg.setThumbImage(params.thumbImage);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string distinct: "webpage" followed by the current
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = params.isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // Registered before sending, so an answer that comes back quickly is not missed. The
        // answer is mapped onto the share callback, with a null message on failure.
        registerReceiver(activity, new WechatPayCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.shareSuccess();
            }

            @Override
            public void onFail() {
                if (callback != null) callback.shareFaild(null);
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.shareCancel();
            }
        });
        IWXAPI api = getApi(activity);
        // sendReq is only tried when WeChat is installed. If either check fails, the receiver is
        // removed again and the caller gets the not-installed tip.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Debug.d(TAG, "share not sent: no WeChat app");
            unRegisterReceiverActivity(activity);
            if (callback != null) {
                callback.shareFaild(activity.getString(R.string.tip_wechat_not_installed));
            }
        }
    }

    /**
     * 微信支付。The result arrives as the WXAuthActivity broadcast; when the request cannot be sent
     * the payment fails at once.
     */
    public void wechatpayProcess(Activity activity, PayReq req, WechatPayCallback callback) {
        if (activity == null || req == null) {
            return;
        }
        // Same order as sharing: listen first, then send. A failed send removes the listener
        // before calling onFail.
        registerReceiver(activity, callback);
        IWXAPI api = getApi(activity);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Debug.d(TAG, "pay not sent: no WeChat app");
            unRegisterReceiverActivity(activity);
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * Listens for the WeChat auth answer that WXAuthActivity forwards; a successful answer keeps
     * its code for registerWXAccessActivity.
     */
    public void registerWXReceiverActivity(Activity activity, WechatPayCallback callback) {
        // Only listens; no auth request is sent here. The code from a successful answer is what
        // registerWXAccessActivity needs.
        registerReceiver(activity, callback);
    }

    /**
     * Trades the last auth code for an access token, then reads the user's profile with it.
     */
    public void registerWXAccessActivity(Activity activity, final WechatAccessCallBack callBack) {
        // Without a code from a successful answer the flow fails at once, before any network call.
        if (mAuthCode == null) {
            if (callBack != null) callBack.onReceiveFail();
            return;
        }
        // The query carries the app id, the secret, the code and grant type authorization_code,
        // appended to HttpRequestWXAccessToken's endpoint.
        String url = new HttpRequestWXAccessToken().getApiUrl() + "?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + mAuthCode + "&grant_type=authorization_code";
        MamiAsyncHttpClient.getInstance().get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                final HttpRequestWXAccessTokenBean token = parse(responseString);
                // A reply without an openid, such as an error object or unparseable text, counts
                // as failure.
                if (token == null || token.openid == null) {
                    if (callBack != null) callBack.onReceiveFail();
                    return;
                }
                // Second step: the access token and openid are used to read the user's profile.
                String infoUrl = WX_USER_INFO_URL + "?access_token=" + token.access_token + "&openid=" + token.openid;
                MamiAsyncHttpClient.getInstance().get(infoUrl, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        HttpRequestWXAccessTokenBean info = parse(responseString);
                        if (info != null) {
                            // The profile fields are copied onto the token bean, so the caller
                            // gets token, openid and profile in one object.
                            token.nickname = info.nickname;
                            token.headimgurl = info.headimgurl;
                            token.country = info.country;
                            token.province = info.province;
                            token.city = info.city;
                        }
                        if (callBack != null) callBack.onReceiveSuccess(token);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failed profile read still reports success with the token alone, and
                        // the profile fields stay as the token reply left them.
                        if (callBack != null) callBack.onReceiveSuccess(token);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Debug.e(TAG, "access token request failed");
                if (callBack != null) callBack.onReceiveFail();
            }
        });
    }

    /**
     * Gson returns null for empty input and throws on malformed JSON. Both cases end as null here,
     * which the callers treat as failure.
     */
    private static HttpRequestWXAccessTokenBean parse(String json) {
        try {
            return new Gson().fromJson(json, HttpRequestWXAccessTokenBean.class);
        } catch (Exception e) {
            Debug.e(TAG, "bad answer: " + json);
            return null;
        }
    }

    private void registerReceiver(Context context, final WechatPayCallback callback) {
        // Dropping any earlier receiver first keeps mReceiver the only one registered.
        unRegisterReceiverActivity(context);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One answer per request: the receiver goes away once it has one.
                unRegisterReceiverActivity(context);
                // A missing errCode reads as -1, which is neither ERR_OK nor ERR_USER_CANCEL, so
                // it ends in onFail.
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == ERR_OK) {
                    // Every successful answer overwrites mAuthCode, including shares and payments;
                    // an answer without a code extra leaves it null.
                    mAuthCode = intent.getStringExtra("code");
                    if (callback != null) callback.onSuccess();
                } else if (errCode == ERR_USER_CANCEL) {
                    if (callback != null) callback.onCancel();
                } else {
                    if (callback != null) callback.onFail();
                }
            }
        };
        IntentFilter filter = new IntentFilter(WXAuthActivity.WXMESSAGE_FILTER);
        // From API 33 the not-exported flag keeps other apps' broadcasts out. The receiver lives
        // on the application context, so it stays until it is unregistered, not until the activity
        // is destroyed.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            MamiApplication.getApplication().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MamiApplication.getApplication().registerReceiver(mReceiver, filter);
        }
    }

    public void unRegisterReceiverActivity(Context context) {
        if (mReceiver != null) {
            try {
                // The receiver was registered on the application context, so it is unregistered
                // there whatever context is passed.
                MamiApplication.getApplication().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Debug.w(TAG, "receiver already gone");
            }
            mReceiver = null;
        }
    }
}
