/*
 * Holds appid, secret, code and grant_type strings, declared together, on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 微信获取用户资料
 */
public class WXAccessTokenApi extends BaseAPI {
    public String appid,secret,code,grant_type;
}
