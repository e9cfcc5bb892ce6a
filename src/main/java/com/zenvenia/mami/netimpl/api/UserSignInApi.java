/*
 * Holds a single serial string on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 用户签到
 */
public class UserSignInApi extends BaseAPI {
    public String serial;
}
