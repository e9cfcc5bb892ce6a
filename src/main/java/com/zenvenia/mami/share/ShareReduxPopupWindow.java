/*
 * Bottom sheet offering WeChat chat, WeChat Moments, QQ and Weibo sharing, plus a report entry,
 * for the ShareInfoModel last passed to setShareParams. Each click builds the matching manager's
 * parameters from that model and hands them over with one shared callback. That callback toasts
 * the outcome and, for product and post shares, posts the source code, type and user token to the
 * share-callback endpoint. The activity is held weakly, and each manager is created on first use
 * and kept so destoryCallback can release its receiver. show and dismissPopWin slide the container
 * in and out.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.BitmapUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.MTToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 分享弹窗(新版)。The newer SharePopupWindow: everything it shares comes from one ShareInfoModel
 * (12980), and a successful product or post share is reported back to share/shareCallBack.
 */
public class ShareReduxPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String SHARE_CALLBACK_URL = "http://203.0.113.10/cms/api/share/shareCallBack";

    /**
     * Weak, so the popup does not keep a finished activity alive; once the activity is collected,
     * onClick only dismisses and destoryCallback releases nothing.
     */
    private WeakReference<Activity> mContext;
    /**
     * The inner panel that both slide animations move.
     */
    private View containerView;
    private View btnReport;
    private ShareInfoModel mShareInfo;
    /**
     * Created lazily in onClick and kept for destoryCallback; the Weibo and QQ managers below
     * follow the same pattern.
     */
    private WeixinManager weixinManager = null;
    private WeiboManager weiboManager = null;
    private TencentManager tencentManager = null;

    /**
     * One callback shared by all four channels. shareCancel and needLogin do nothing.
     */
    private BaseShareManager.ShareCallback shareCallback = new BaseShareManager.ShareCallback() {
        @Override
        public void shareSuccess() {
            MTToast.show(R.string.share_success);
            // Only product and post shares are reported back; any other type just gets the toast.
            if (mShareInfo != null && ("product".equals(mShareInfo.getShareType())
                    || "post".equals(mShareInfo.getShareType()))) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sourceCode", mShareInfo.getSourceCode());
                params.put("type", mShareInfo.getShareType());
                // serial carries the logged-in user's token. The three values go out as one JSON
                // string in the single form field "data".
                params.put("serial", LocalDataPersistence.getUserToken(MamiApplication.getApplication()));
                RequestParams requestParams = new RequestParams();
                requestParams.put("data", new Gson().toJson(params));
                Debug.d(SHARE_CALLBACK_URL);
                // The answer is only logged, so a failed report changes nothing the user sees.
                MamiAsyncHttpClient.getInstance().post(SHARE_CALLBACK_URL, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null) {
                            Debug.d(response.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Debug.e("fail request");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Debug.e("fail request");
                    }
                });
            }
        }

        @Override
        public void shareCancel() {
        }

        @Override
        public void shareFaild(String errorMsg) {
            // A channel's own message wins, such as the not-installed tip. WeixinManager passes
            // null for a failed answer, which shows the generic share error.
            if (errorMsg != null) {
                MTToast.show(errorMsg);
            } else {
                MTToast.show(R.string.share_error);
            }
        }

        @Override
        public void needLogin() {
        }
    };

    public ShareReduxPopupWindow(Activity activity) {
        super();
        mContext = new WeakReference<Activity>(activity);
        // Inflated without a parent, so the root's layout params are ignored and the sizes set
        // below apply.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_share_view, null);
        containerView = contentView.findViewById(R.id.container);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background is what lets a PopupWindow close on an outside touch on older
        // Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        // Focusable, so the Back key closes the popup instead of the activity.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Clicks on the content view itself reach the default branch of onClick and slide the
        // sheet out.
        contentView.setOnClickListener(this);

        initShareItem(contentView, R.id.share_friend, R.string.share_friend, R.mipmap.webchat_friend);
        initShareItem(contentView, R.id.share_friend_circle, R.string.share_friend_circle, R.mipmap.friends_circle);
        initShareItem(contentView, R.id.share_qq, R.string.share_qq, R.mipmap.qq);
        initShareItem(contentView, R.id.share_sina, R.string.share_sina, R.mipmap.sina);
        contentView.findViewById(R.id.share_cancel).setOnClickListener(this);
        btnReport = contentView.findViewById(R.id.share_report);
        btnReport.setOnClickListener(this);
    }

    private void initShareItem(View contentView, int itemId, int textId, int imageId) {
        View item = contentView.findViewById(itemId);
        ((TextView) item.findViewById(R.id.popwindow_view_zone_item_content)).setText(textId);
        ((ImageView) item.findViewById(R.id.popwindow_view_zone_item_image)).setImageResource(imageId);
        item.setOnClickListener(this);
    }

    /**
     * @param shareInfo what to share (12980)
     * @param type      0: the owner's own share, no report entry; 1: anyone's, with the report entry
     */
    public void setShareParams(ShareInfoModel shareInfo, int type) {
        // Must be set before the user taps an entry; while it is null, any tap only dismisses.
        mShareInfo = shareInfo;
        // Only type 1 shows the report entry; any other value hides it.
        btnReport.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    private Bitmap getShareThumbBitmap() {
        // A bundled icon is the thumbnail for WeChat and Weibo, while QQ gets the model's share
        // image instead.
        return BitmapUtil.drawable2Bitmap(MamiApplication.getApplication().getResources().getDrawable(R.mipmap.icon_share_thumbnail));
    }

    @Override
    public void onClick(View v) {
        Activity activity = mContext.get();
        // Without an activity there is nothing to start the other apps from, and without a model
        // nothing to share, so the sheet simply closes.
        if (activity == null || mShareInfo == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.share_friend:
            case R.id.share_friend_circle: {
                WeixinManager.ParamsShareUrl params = new WeixinManager.ParamsShareUrl();
                params.url = mShareInfo.getShareUrl();
                params.text = mShareInfo.getShareDesc();
                params.title = mShareInfo.getShareTitle();
                params.thumbImage = getShareThumbBitmap();
                // Both WeChat entries share this branch, and only the scene flag differs.
                params.isTimelineCb = v.getId() == R.id.share_friend_circle;
                if (weixinManager == null) {
                    weixinManager = new WeixinManager();
                }
                // The share entries leave the sheet open, and the result arrives later through
                // shareCallback.
                weixinManager.shareUrlProcess(activity, params, shareCallback);
                break;
            }
            case R.id.share_qq: {
                if (tencentManager == null) {
                    tencentManager = new TencentManager();
                }
                TencentManager.ParamsShareQQWithLink params = new TencentManager.ParamsShareQQWithLink();
                params.target_url = mShareInfo.getShareUrl();
                params.title = mShareInfo.getShareTitle();
                params.imagePath = mShareInfo.getShareImage();
                params.summary = mShareInfo.getShareDesc();
                tencentManager.shareLink2QQ(activity, params, shareCallback);
                break;
            }
            case R.id.share_sina: {
                if (weiboManager == null) {
                    weiboManager = new WeiboManager();
                }
                WeiboManager.ParamsWeiboSSOWebPage params = new WeiboManager.ParamsWeiboSSOWebPage();
                params.thumbImg = getShareThumbBitmap();
                params.url = mShareInfo.getShareUrl();
                params.title = mShareInfo.getShareTitle();
                params.description = mShareInfo.getShareDesc();
                weiboManager.shareWebpageProcess(activity, params, shareCallback);
                break;
            }
            case R.id.share_report: {
                // Reporting needs a login. A logged-in user gets the report popup while this sheet
                // slides out; anyone else goes to the login screen with the sheet left open.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    ReportPopupWindow reportWindow = new ReportPopupWindow(activity);
                    reportWindow.setReportInfo(mShareInfo.getShareType(), mShareInfo.getSourceCode());
                    reportWindow.show(activity);
                    dismissPopWin();
                } else {
                    GoFunction.getLogin(activity);
                }
                break;
            }
            // Cancel and taps on the bare content view land here.
            default:
                dismissPopWin();
                break;
        }
    }

    /**
     * 从底部滑入显示
     */
    public void show(Activity activity) {
        if (activity != null) {
            // The panel starts one full own-height below its final place (Y goes from 1 to 0,
            // relative to itself), so it rises from the bottom edge over 400 ms.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            containerView.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        // The reverse slide, accelerating downwards. dismiss runs only in onAnimationEnd, so the
        // panel is seen leaving before the window goes away.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containerView.startAnimation(trans);
    }

    /**
     * Releases the WeChat and Weibo receivers; the owner calls it when it is destroyed.
     */
    public void destoryCallback() {
        // Receivers are released only while the activity is still reachable. A manager that was
        // never created has nothing to release.
        Activity activity = mContext.get();
        if (weixinManager != null && activity != null) {
            weixinManager.unRegisterReceiverActivity(activity);
        }
        if (weiboManager != null && activity != null) {
            weiboManager.unRegisterReceiverActivity(activity);
        }
    }
}
