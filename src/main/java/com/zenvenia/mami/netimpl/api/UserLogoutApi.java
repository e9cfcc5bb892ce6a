/*
 * Holds only a serial string on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 用户退出登录
 */
public class UserLogoutApi extends BaseAPI {
    public String serial;
}
