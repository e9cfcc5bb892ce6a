/*
 * Builds share and web-page addresses by appending codes to fixed base strings, and reads
 * localized share texts from the application's string resources. Every member is static and no
 * state is kept between calls; ShareCallback and ShareParams only define the shapes that sharing
 * code fills in and reports back through.
 */
package com.zenvenia.mami.share;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;

public class BaseShareManager {
    
    public static final String share_url_thumbnail = "http://www.shop.example/cmicon.png";
    public static final String share_url = "http://www.shop.example/product/product.html?productcode=";
    public static final String share_post_url = "http://cmsweb.shop.example/post/detail?postCode=&serial=&type=";
    public static final String share_url_settting = "http://fir.im/sampleapp";
    public static final String share_friedns_url =
            "http://wx.shop.example/WeiChatServer/wx/app/share?userCode=";

    public static final String protocol_url = "http://cmsweb.shop.example/user/agreement";
    public static final String point_rule_url = "http://cmsweb.shop.example/shop/pointRule";
    public static final String share_invite_user = "http://static.shop.example/static/download/index.html?source=CM1026&userCode=";

    /**
     * Reports the outcome of a share: success, cancel, failure with a message, or that the user
     * must log in first.
     */
    public interface ShareCallback {
        public void shareSuccess();

        public void shareCancel();

        public void shareFaild(String errorMsg);

        public void needLogin();
    }

    /**
     * The protected constructor means only subclasses can be created; the three fields are public
     * and are set directly by the caller.
     */
    public static abstract class ShareParams {
        public String imagePath;
        public String text;
        public String title;

        protected ShareParams() {}
    }

    /**
     * The product code goes straight after the base's trailing "productcode=", then the user code
     * is added as a second parameter, so "A1" and "U9" give base + "A1&userCode=U9". Values are
     * inserted without encoding, and a null argument becomes the text "null".
     */
    public static String getShareUrl(String productCode, String userCode) {
        return share_url + productCode + "&userCode=" + userCode;
    }

    public static String getPostShareUrl(String postCode, String serial, String type) {
        return "http://cmsweb.shop.example/post/detail?postCode=" + postCode + "&serial=" + serial + "&type=" + type;
    }

    /**
     * The resource string is used as a format pattern, and the title fills its first placeholder;
     * if the pattern has no placeholder, the title is silently ignored.
     */
    public static String getShareText(String productTitle) {
        String raw = MamiApplication.getApplication().getString(R.string.share_text_product);
        String result = String.format(raw, productTitle);
        return result;
    }

    /**
     * Uses the same base as getShareUrl but leaves out the user code parameter.
     */
    public static String shareProduct(String productCode) {
        return share_url + productCode;
    }

    /**
     * Appends the code directly after the base's trailing "userCode=".
     */
    public static String shareApp(String shareCode) {
        return share_friedns_url + shareCode;
    }

    public static String getShareSettingText() {
        return MamiApplication.getApplication().getString(R.string.share_text_setting);
    }
}
