/*
 * Holds serial and postCode strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 帖子点赞
 */
public class UpdatePostPraise extends BaseAPI {
    public String serial;
    public String postCode;
}
