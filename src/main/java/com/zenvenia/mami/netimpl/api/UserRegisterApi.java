/*
 * Holds mobilePhone, codeNumber, password, osType and registerId strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 用户注册
 */
public class UserRegisterApi extends BaseAPI {
    public String mobilePhone;
    public String codeNumber;
    public String password;
    public String osType;
    public String registerId;
}
