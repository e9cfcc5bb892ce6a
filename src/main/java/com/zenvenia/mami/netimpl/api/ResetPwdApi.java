/*
 * Password change parameters with old and new passwords, an SMS code and a reset flag.
 */
package com.zenvenia.mami.netimpl.api;

public class ResetPwdApi extends BaseAPI {

    //手机号码
    public String phone;
    //密码
    public String oldpwd;
    public String newpwd;
    public String is_reset;//重置

    public String sms_code;

}
