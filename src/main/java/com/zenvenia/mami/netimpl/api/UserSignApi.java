/*
 * Holds only a serial string on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 检测用户是否签到
 */
public class UserSignApi extends BaseAPI {
    public String serial;
}
