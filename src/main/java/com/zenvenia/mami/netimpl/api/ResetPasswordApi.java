/*
 * Password reset parameters: mobile phone, password and verification code.
 */
package com.zenvenia.mami.netimpl.api;

public class ResetPasswordApi extends BaseAPI {

    //手机号码
    public String mobilePhone;
    //密码
    public String password;
    //验证码
    public String codeNumber;
}
