/*
 * Carries the share details for one item as a serializable, read-only value: type, source code,
 * title, description, link and image. Nothing in the class assigns these fields, so every getter
 * returns null unless they are filled from outside, for example by deserialization.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 分享信息: what the share request (12980) answers for a product, post or the app itself.
 */
public class ShareInfoModel implements Serializable {

    private String shareType;//分享类型 (product, post...)
    private String sourceCode;//来源编号
    private String shareTitle;//分享标题
    private String shareDesc;//分享描述
    private String shareUrl;//分享链接
    private String shareImage;//分享图片

    public String getShareType() {
        return shareType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}
