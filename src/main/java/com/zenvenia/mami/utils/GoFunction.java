/*
 * Builds intents for screens that are opened from many places and starts them, putting the models
 * or codes each screen needs in extras. Most methods start from the given Activity directly, while
 * getLogin and allMessageActivity go through start so that any Context will do. jumpBannerUrl is
 * the single router for typed links, and goBannerJump and goPostHeaderJump only map their models
 * onto it.
 */
package com.zenvenia.mami.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.BannerModel;
import com.zenvenia.mami.dataModel.PostHeaderModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.fragment.message.MessageContantActivity;
import com.zenvenia.mami.fragment.mommycircle.post.PostDetailActivity;
import com.zenvenia.mami.fragment.mommycircle.vote.VoteActivity;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateReduxActivity;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.personal.PersonCenterActivity;
import com.zenvenia.mami.product.CitywideProductActivity;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ShareParamsEnum;

/**
 * The moves between screens that many screens share.
 */
public class GoFunction {

    private static final String TAG = "GoFunction";

    /**
     * Opens the login screen.
     */
    public static void getLogin(Context context) {
        start(context, new Intent(context, LoginReduxActivity.class));
    }

    public static void goMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // An open MainActivity is brought back instead of a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This needs an Activity and never goes through start, so no new-task flag is added here.
        activity.startActivity(intent);
    }

    /**
     * Opens the message centre.
     */
    public static void allMessageActivity(Context context) {
        start(context, new Intent(context, MessageContantActivity.class));
    }

    /**
     * No product extra is put, unlike motifyProduct, so the publish screen gets nothing to change.
     */
    public static void releaseProductActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PublishOrUpdateReduxActivity.class));
    }

    /**
     * Opens the publish screen filled with the product, to change it.
     */
    public static void motifyProduct(Activity activity, ProductModel product) {
        Intent intent = new Intent(activity, PublishOrUpdateReduxActivity.class);
        intent.putExtra(PublishOrUpdateReduxActivity.EXTRA_MODIFY_PRODUCT_MODEL, product);
        activity.startActivity(intent);
    }

    /**
     * Does the same as motifyProduct: the same screen with the same extra.
     */
    public static void editProductActivity(Activity activity, ProductModel product) {
        motifyProduct(activity, product);
    }

    public static void goProductDetail(Activity activity, ProductModel product) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_BEAN, product);
        activity.startActivity(intent);
    }

    /**
     * Post type "0" opens the post screen, every other type the vote screen.
     */
    public static void goPostDetail(Activity activity, PostInfoModel post) {
        Intent intent;
        // The constant is on the left, so a null post type goes to the vote screen instead of
        // throwing; a null post still throws.
        if ("0".equals(post.getPostType())) {
            intent = new Intent(activity, PostDetailActivity.class);
            intent.putExtra(PostDetailActivity.EXTRA_POST_MODEL, post);
        } else {
            intent = new Intent(activity, VoteActivity.class);
            intent.putExtra(VoteActivity.EXTRA_POST_MODEL, post);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the page of the user with this user code.
     */
    public static void goUserCenter(Activity activity, String userCode) {
        Intent intent = new Intent(activity, PersonCenterActivity.class);
        intent.putExtra(PersonCenterActivity.EXTRA_SERIAL, userCode);
        activity.startActivity(intent);
    }

    public static void goCityWideProducts(Activity activity, AddressModel address) {
        Intent intent = new Intent(activity, CitywideProductActivity.class);
        intent.putExtra(CitywideProductActivity.EXTRA_ADDRESS, address);
        activity.startActivity(intent);
    }

    public static void webViewActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(WebviewActivity.ARG_URL, url);
        intent.putExtra(WebviewActivity.ARG_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Follows a banner, message or present link by its type: "product" opens the product with code,
     * "post" the post with code; any other type (activity, pointProduct, specialTop...) opens url
     * in the web screen under title. Nothing happens when what the type needs is missing.
     */
    public static void jumpBannerUrl(Activity activity, String type, String url, String title, String code) {
        // The checks run in order, so "product" or "post" with an empty code falls through to the
        // URL test: type "product", code "" and url "u" open u in the web screen.
        if (ShareParamsEnum.ST_PRODUCT.equals(type) && !TextUtils.isEmpty(code)) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_CODE, code);
            activity.startActivity(intent);
        } else if (ShareParamsEnum.ST_POST.equals(type) && !TextUtils.isEmpty(code)) {
            // The post's type is not known yet: the post screen loads the post by its code.
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.putExtra(PostDetailActivity.EXTRA_POST_MODEL, new PostInfoModel(code));
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(url)) {
            webViewActivity(activity, url, title);
        } else {
            // A link with no usable code or URL only logs a warning, so tapping it does nothing
            // visible.
            Debug.w(TAG, "nothing to open for type " + type);
        }
    }

    /**
     * Follows a banner: its event type, with its source URL or source code.
     */
    public static void goBannerJump(Activity activity, BannerModel banner) {
        // Source URL and source code are passed separately, so a banner typed "product" uses its
        // code and any other type uses its URL.
        jumpBannerUrl(activity, banner.getBannerEventType(), banner.getBannerSourceUrl(),
                banner.getBannerTitle(), banner.getBannerSourceCode());
    }

    /**
     * Follows a circle header: its event type, with its event source as the code or the URL.
     */
    public static void goPostHeaderJump(Activity activity, PostHeaderModel header) {
        String source = header.getPostHeaderEventSource();
        // The one event source serves as both URL and code: with type "product" it is read as a
        // product code, and with an unknown type as a web address.
        jumpBannerUrl(activity, header.getPostHeaderEventType(), source, header.getPostHeaderName(), source);
    }

    /**
     * Starting an activity from a non-Activity Context, such as the application, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
