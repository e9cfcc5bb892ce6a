/*
 * Shows a bottom-anchored popup of share targets and sends one payload to whichever target is
 * tapped. The host Activity picks a share mode by calling one of the set*Share methods, which fill
 * the fields and set tag, before show slides the panel in. onClick builds url, text and title from
 * tag, adds a thumbnail chosen per target, and passes them with shareCallback to a lazily created
 * WeixinManager, TencentManager or WeiboManager. The host should call destoryCallback when it is
 * torn down, so the managers that registered receivers drop them.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import android.os.AsyncTask;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.BitmapUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.MTToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.json.JSONObject;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private String productId;
    private String userCode;
    private String productTitle;
    private boolean productShare;
    private String shareTitle;
    private String shareCode;
    private String activityShareText;
    private String activityShareImg;
    private String shareUrl;
    /**
     * Mode key written by the set*Share methods; onClick and the URL and title getters compare it
     * against fixed literals, so a new mode must be added to every one of those checks.
     */
    private String tag;
    private WeixinManager weixinManager = null;
    private WeiboManager weiboManager = null;
    private TencentManager tencentManager = null;
    private View containerView;
    /**
     * Held weakly so an open popup does not keep a finished Activity alive; every use goes through
     * get(), which can return null.
     */
    private WeakReference<Activity> mContext;
    /**
     * Shared by all targets, so success, failure and cancel are handled the same whichever target
     * was used.
     */
    private BaseShareManager.ShareCallback shareCallback = new BaseShareManager.ShareCallback() {
        @Override
        public void shareFaild(String error) {
            MTToast.show(R.string.share_error);
        }

        @Override
        public void shareCancel() {
        }

        @Override
        public void shareSuccess() {
            MTToast.show(R.string.share_success);

            // The server callback is only sent for product shares; every other mode just shows the
            // toast.
            if (productShare) {
                AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
                // The fields are serialised into one JSON string that travels as the single form
                // field data, not as separate form parameters.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pro_code", productId);
                params.put("type", "share");
                params.put("serial", LocalDataPersistence.getUserToken(MamiApplication.getApplication()));
                Gson gson = new Gson();
                String requestString = gson.toJson(params);
                RequestParams requestParams = new RequestParams();
                requestParams.put("data", requestString);

                String url = "http://apitest.mami.example:8081/product/shareProductCallBack";
                Debug.d(url);
                // Fire-and-forget: responses and failures are only logged, and nothing is retried
                // or shown to the user.
                client.post(url, requestParams, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null) {
                            Debug.d(response.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Debug.e("fail request");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        Debug.e("fail request");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }

        @Override
        public void needLogin() {
        }
    };
    private View btnReport;

    /**
     * Inflates the panel, sets the window properties and wires every tile to this listener; the
     * mode fields stay unset until a set*Share call.
     */
    public SharePopupWindow(Activity mContext) {
        super();
        this.mContext = new WeakReference<Activity>(mContext);
        LayoutInflater inflater = mContext.getLayoutInflater();
        View conentView = inflater.inflate(R.layout.popwindow_share_view, null);
        containerView = conentView.findViewById(R.id.container);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with the outside-touch flag below, lets a tap outside
        // the panel or the back key close the window.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A tap on the root view outside any tile falls through to the default branch of onClick
        // and closes the panel with the slide-out.
        conentView.setOnClickListener(this);

        // 设置按钮监听
        View share_friend = conentView.findViewById(R.id.share_friend);
        // Each share tile reuses one item layout, so text and icon are looked up by the same child
        // ids inside each tile.
        TextView textFriend = (TextView) share_friend.findViewById(R.id.popwindow_view_zone_item_content);
        textFriend.setText(R.string.share_friend);
        ImageView imageFriend = (ImageView) share_friend.findViewById(R.id.popwindow_view_zone_item_image);
        imageFriend.setImageResource(R.mipmap.webchat_friend);
        share_friend.setOnClickListener(this);

        View share_friend_circle = conentView.findViewById(R.id.share_friend_circle);
        TextView textFriendCycle = (TextView) share_friend_circle.findViewById(R.id.popwindow_view_zone_item_content);
        textFriendCycle.setText(R.string.share_friend_circle);
        ImageView imageFriendCycle = (ImageView) share_friend_circle.findViewById(R.id.popwindow_view_zone_item_image);
        imageFriendCycle.setImageResource(R.mipmap.friends_circle);
        share_friend_circle.setOnClickListener(this);

        View share_qq = conentView.findViewById(R.id.share_qq);
        TextView textQQ = (TextView) share_qq.findViewById(R.id.popwindow_view_zone_item_content);
        textQQ.setText(R.string.share_qq);
        ImageView imageQQ = (ImageView) share_qq.findViewById(R.id.popwindow_view_zone_item_image);
        imageQQ.setImageResource(R.mipmap.qq);
        share_qq.setOnClickListener(this);

        View share_sina = conentView.findViewById(R.id.share_sina);
        TextView textSina = (TextView) share_sina.findViewById(R.id.popwindow_view_zone_item_content);
        textSina.setText(R.string.share_sina);
        ImageView imageSina = (ImageView) share_sina.findViewById(R.id.popwindow_view_zone_item_image);
        imageSina.setImageResource(R.mipmap.sina);
        share_sina.setOnClickListener(this);

        View btnCancel = conentView.findViewById(R.id.share_cancel);
        btnCancel.setOnClickListener(this);

        // Kept as a field because setProductShare and setPostShare toggle its visibility after
        // construction.
        btnReport = conentView.findViewById(R.id.share_report);
        btnReport.setOnClickListener(this);
    }

    /**
     * Uses the caller-supplied URL only in shareActivity mode; any other mode gets the fixed
     * fallback link.
     */
    public String getActivityShareUrl() {
        if ("shareActivity".equals(tag)) {
            return shareUrl;
        } else {
            return "http://fir.im/cutemommy";
        }
    }

    /**
     * In shareRecovery mode the user code is appended as a query parameter, e.g. shareUrl X and
     * userCode 42 give X?userCode=42; shareUrl is expected to have no query string of its own.
     */
    public String getRecoveryShareUrl() {
        if ("shareRecovery".equals(tag)) {
            StringBuffer buf = new StringBuffer();
            buf.append(shareUrl);
            buf.append("?userCode=");
            buf.append(userCode);
            return buf.toString();
        } else {
            return "http://fir.im/cutemommy";
        }
    }

    public String getPostShareUrl() {
        if ("sharePost".equals(tag)) {
            return null;
        } else {
            return "http://fir.im/cutemommy";
        }
    }

    /**
     * In shareProduct mode the link is built by BaseShareManager from product id and user code;
     * other modes get the fallback link.
     */
    public String getShareUrl() {
        if ("shareProduct".equals(tag)) {
            return BaseShareManager.getShareUrl(productId, userCode);
        } else {
            return "http://fir.im/cutemommy";
        }
    }

    /**
     * Also used for shareProduct and shareApp, which fall through to the string-resource title.
     */
    public String getActivityShareTitle() {
        if ("shareActivity".equals(tag)) {
            return shareTitle;
        } else {
            return MamiApplication.getApplication().getString(R.string.share_text_title);
        }
    }

    public String getRecoveryShareTitle() {
        if ("shareRecovery".equals(tag)) {
            return shareTitle;
        } else {
            return MamiApplication.getApplication().getString(R.string.share_text_title);
        }
    }

    /**
     * Branches on productShare rather than tag, so the text follows whichever setter last wrote
     * that flag.
     */
    private String getShareText() {
        if (productShare) {
            return BaseShareManager.getShareText(productTitle);
        } else {
            return BaseShareManager.getShareSettingText();
        }
    }

    /**
     * Used for shareApp mode; when productShare is true it returns the product link instead of the
     * app link.
     */
    private String shareToFriends() {
        if (productShare) {
            return BaseShareManager.shareProduct(productId);
        } else {
            return BaseShareManager.shareApp(userCode);
        }
    }

    /**
     * Only the Weixin and Weibo managers are unregistered; each is skipped if it was never created
     * or the Activity is gone.
     */
    public void destoryCallback() {
        if (weixinManager != null && mContext != null && mContext.get() != null) {
            weixinManager.unRegisterReceiverActivity(mContext.get());
        }
        if (weiboManager != null && mContext != null && mContext.get() != null) {
            weiboManager.unRegisterReceiverActivity(mContext.get());
        }
    }

    @Override
    public void onClick(View v) {
        // These locals shadow the fields of the same name; the fields keep the caller's values
        // while the locals hold what is actually shared.
        String shareUrl = null;
        String shareText = null;
        String shareTitle = null;

        // If tag was never set, none of these branches runs and url, text and title all stay null.
        if ("shareProduct".equals(tag)) {
            // 商品分享
            shareUrl = this.getShareUrl();
            shareText = this.getShareText();
            shareTitle = this.getActivityShareTitle();
        } else if ("shareApp".equals(tag)) {
            // APP分享
            shareUrl = this.shareToFriends();
            shareText = this.getShareText();
            shareTitle = this.getActivityShareTitle();
        } else if ("shareActivity".equals(tag)) {
            // 活动
            shareUrl = this.getActivityShareUrl();
            shareText = this.activityShareText;
            shareTitle = this.getActivityShareTitle();
        } else if ("sharePost".equals(tag)) {
            // 晒单分享
            shareUrl = "";
            shareText = "";
            shareTitle = "";
        } else if ("shareRecovery".equals(tag)) {
            // 回收状态
            shareUrl = this.getRecoveryShareUrl();
            shareText = this.activityShareText;
            shareTitle = this.getRecoveryShareTitle();
        }

        // Dispatch is by view id, so cancel, report and root taps also pass through the payload
        // code above before reaching their branch.
        switch (v.getId()) {
            case R.id.share_friend: {
                // 点击分享到微信
                WeixinManager.ParamsShareUrl paramsShareUrl = new WeixinManager.ParamsShareUrl();
                paramsShareUrl.url = shareUrl;
                paramsShareUrl.text = shareText;
                paramsShareUrl.title = shareTitle;
                // The shareActivity and default branches both use the bundled thumbnail; only
                // shareRecovery downloads activityShareImg.
                if ("shareActivity".equals(tag)) {
                    paramsShareUrl.thumbImage = getShareThumbBitmap();
                } else if ("shareRecovery".equals(tag)) {
                    paramsShareUrl.thumbImage = getShareBitmapByUrl(activityShareImg);
                } else {
                    //添加缩略图设置图片
                    paramsShareUrl.thumbImage = getShareThumbBitmap();
                }
                // The same params object goes to the friend target with isTimelineCb false and to
                // the circle target with true; that flag is the only difference between the two
                // branches.
                paramsShareUrl.isTimelineCb = false;

                if (weixinManager == null) {
                    weixinManager = new WeixinManager();
                }
                weixinManager.shareUrlProcess(mContext.get(), paramsShareUrl, shareCallback);
                break;
            }
            case R.id.share_friend_circle: {
                WeixinManager.ParamsShareUrl paramsShareUrl = new WeixinManager.ParamsShareUrl();
                paramsShareUrl.url = shareUrl;
                paramsShareUrl.text = shareText;
                paramsShareUrl.title = shareTitle;
                if ("shareActivity".equals(tag)) {
                    paramsShareUrl.thumbImage = getShareThumbBitmap();
                } else if ("shareRecovery".equals(tag)) {
                    paramsShareUrl.thumbImage = getShareBitmapByUrl(activityShareImg);
                } else {
                    //添加缩略图设置图片
                    paramsShareUrl.thumbImage = getShareThumbBitmap();
                }
                paramsShareUrl.isTimelineCb = true;

                if (weixinManager == null) {
                    weixinManager = new WeixinManager();
                }
                weixinManager.shareUrlProcess(mContext.get(), paramsShareUrl, shareCallback);
                break;
            }
            case R.id.share_qq: {
                if (tencentManager == null) {
                    tencentManager = new TencentManager();
                }
                // QQ分享链接
                TencentManager.ParamsShareQQWithLink params = new TencentManager.ParamsShareQQWithLink();
                // The QQ path passes an image path or URL string instead of a bitmap, so
                // shareRecovery sends activityShareImg as given, without downloading it.
                params.target_url = shareUrl;
                params.title = shareTitle;
                if ("shareActivity".equals(tag)) {
                    params.imagePath = "http://www.mami.example/cmicon.png";
                } else if ("shareRecovery".equals(tag)) {
                    params.imagePath = this.activityShareImg;
                } else {
                    //添加缩略图设置图片
                    params.imagePath = "http://www.mami.example/cmicon.png";
                }
                params.summary = shareText;
                tencentManager.shareLink2QQ(mContext.get(), params, shareCallback);
                break;
            }
            case R.id.share_sina: {
                if (weiboManager == null) {
                    weiboManager = new WeiboManager();
                }
                // 微博分享网页
                WeiboManager.ParamsWeiboSSOWebPage params = new WeiboManager.ParamsWeiboSSOWebPage();
                // The Weibo params carry no title; only thumbnail, url and text are sent.
                if ("shareActivity".equals(tag)) {
                    params.thumbImg = getShareThumbBitmap();
                } else if ("shareRecovery".equals(tag)) {
                    params.thumbImg = getShareBitmapByUrl(activityShareImg);
                } else {
                    //添加缩略图设置图片
                    params.thumbImg = getShareThumbBitmap();
                }
                params.url = shareUrl;
                params.text = shareText;
                weiboManager.shareWebpageProcess(mContext.get(), params, shareCallback);
                break;
            }
            // Closes through the slide-out animation; the window is actually dismissed in
            // AnimationImp when the animation ends.
            case R.id.share_cancel: {
                dismissPopWin();
                break;
            }
            case R.id.share_report://举报
            {
                // Reporting needs a logged-in user; otherwise the login screen opens and the panel
                // stays up.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    ReportPopupWindow mReportWindow = new ReportPopupWindow(mContext.get());
                    // Products are reported by productId and everything else by shareCode as a
                    // post, again following productShare and not tag.
                    if (productShare) {
                        mReportWindow.setReportInfo("product", productId);
                    } else {
                        mReportWindow.setReportInfo("post", shareCode);
                    }
                    mReportWindow.show(mContext.get());
                    dismissPopWin();
                } else {
                    GoFunction.getLogin(mContext.get());
                    MTToast.show("请您先登录哦");
                }
                break;
            }
            // Reached by taps on the root content view, which are also routed here.
            default: {
                dismissPopWin();
            }
        }
    }

    /**
     * Calling this directly closes the window at once; dismissPopWin reaches it only after the
     * slide-out animation finishes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Decodes the bundled thumbnail resource into a bitmap each time it is called.
     */
    public Bitmap getShareThumbBitmap() {
        Drawable drawable = MamiApplication.getApplication().getResources().getDrawable(R.mipmap.icon_share_thumbnail);
        return BitmapUtil.drawable2Bitmap(drawable);
    }

    /**
     * Blocks the caller until the background download finishes, because execute() is followed by
     * get(); on any failure it returns null or the last value stored in the array.
     */
    public Bitmap getShareBitmapByUrl(final String imageUrl) {
        // A one-element array lets the anonymous task and this method write the same reference.
        final Bitmap[] bitmap = {null};
        try {
            bitmap[0] = (Bitmap) new AsyncTask<String, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(String... arg0) {
                    try {
                        URL url = new URL(imageUrl);
                        InputStream inputStream = url.openStream();
                        bitmap[0] = BitmapFactory.decodeStream(inputStream);
                        // Scales to a fixed 150 by 150 without keeping the aspect ratio, e.g. a
                        // 600 by 400 image becomes 150 by 150; a failed decode skips scaling and
                        // leaves null.
                        Bitmap bitmapNew = bitmap[0] == null ? null : Bitmap.createScaledBitmap(bitmap[0], 150, 150, true);
                        // createScaledBitmap can return the source itself when it is already the
                        // target size, so the original is only recycled when a new bitmap was
                        // made.
                        if (bitmapNew != null && bitmapNew != bitmap[0]) {
                            bitmap[0].recycle();
                            bitmap[0] = bitmapNew;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap[0];
                }
            }.execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap[0];
    }

    /**
     * Does nothing when root is null; otherwise it anchors to the Activity's decor view at the
     * bottom.
     */
    public void show(Activity root) {
        if (root != null) {
            // Moves from one full panel height below its place (Y from 1 to 0 relative to itself)
            // up into position.
            TranslateAnimation trans = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            // The window is shown before the animation starts so that containerView is attached
            // when the slide begins.
            showAtLocation(root.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            containerView.startAnimation(trans);
        }
    }

    /**
     * Shows at the bottom without the slide-in animation.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Mirror of the show animation: Y moves from 0 to 1, so the panel slides down by its own
     * height before the listener dismisses the window.
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new AnimationImp());
        containerView.startAnimation(trans);
    }

    /**
     * 设置商品分享
     */
    public void setProductShare(String productTitle, String productId) {
        // Sets only the product fields; tag, userCode and the report button keep their earlier
        // values, so onClick follows the last mode set.
        this.productShare = true;
        this.productTitle = productTitle;
        this.productId = productId;
    }

    /**
     * 设置商品分享
     */
    public void setProductShare(String productTitle, String productId, String userCode, int isReport) {
        // Sets shareProduct mode; isReport equal to 1 shows the report button, and any other value
        // hides it.
        this.productShare = true;
        tag = "shareProduct";
        this.productTitle = productTitle;
        this.productId = productId;
        this.userCode = userCode;

        //是否显示举报按钮
        if (isReport == 1) {
            // The report button is shown only when isReport is exactly 1.
            btnReport.setVisibility(View.VISIBLE);
        } else {
            btnReport.setVisibility(View.GONE);
        }
    }

    /**
     * 设置晒单分享
     */
    public void setPostShare(String shareTitle, String shareCode, String userCode, int isReport) {
        // Post shares fill title and code; shareCode is used only by the report action.
        this.productShare = false;
        tag = "sharePost";
        this.shareTitle = shareTitle;
        this.shareCode = shareCode;
        this.userCode = userCode;

        //是否显示举报按钮
        if (isReport == 1) {
            btnReport.setVisibility(View.VISIBLE);
        } else {
            btnReport.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分享应用
     */
    public void setAppShare(String userCode) {
        // App mode needs only the user code; title and text come from string resources and
        // BaseShareManager.
        this.productShare = false;
        tag = "shareApp";
        this.userCode = userCode;
    }

    /**
     * 设置分享活动
     */
    public void setActivityShare(String shareTitle, String shareText, String shareUrl, String shareImgUrl) {
        // Activity mode uses the URL, title and text as passed, and the image URL is read only in
        // shareRecovery mode.
        this.productShare = false;
        tag = "shareActivity";
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.activityShareText = shareText;
        this.activityShareImg = shareImgUrl;
    }

    /**
     * Does not write productShare, so the share text, the success callback and the report type
     * keep following the value left by an earlier setter.
     */
    public void setRecoveryShare(String userCode, String shareTitle, String shareText, String shareUrl, String shareImgUrl) {
        tag = "shareRecovery";
        this.userCode = userCode;
        this.shareTitle = shareTitle;
        this.activityShareText = shareText;
        this.shareUrl = shareUrl;
        this.activityShareImg = shareImgUrl;
    }

    public interface SharePopupWindowParams {
        public String getShareUrl();

        public String getShareText();
    }

    /**
     * Completes dismissPopWin by closing the window once the slide-out ends.
     */
    class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after the slide-out has finished, so the panel is already off screen when the
            // window closes.
            dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }
}
