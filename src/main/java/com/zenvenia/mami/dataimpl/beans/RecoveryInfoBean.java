/*
 * Carries the five share values that a recovery request returns. It has no setters, so these
 * fields are filled only by whatever builds the object from the response.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 回收信息: what the recovery request answers, the share texts of the recovery success screen.
 */
public class RecoveryInfoBean implements Serializable {

    private String shareType;//分享类型
    private String shareTitle;//分享标题
    private String shareDesc;//分享描述
    private String shareUrl;//分享链接
    private String shareImage;//分享图片

    public String getShareType() {
        return shareType;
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
