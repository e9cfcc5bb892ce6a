/*
 * Holds mobilePhone, password, deviceId and registerId strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 用户登录
 */
public class UserLoginApi extends BaseAPI {
    public String mobilePhone;
    public String password;
    public String deviceId;
    public String registerId;
}
