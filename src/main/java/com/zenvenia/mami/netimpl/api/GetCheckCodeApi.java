/*
 * Request parameters asking for a verification code of a given type for a phone.
 */
package com.zenvenia.mami.netimpl.api;

public class GetCheckCodeApi extends BaseAPI{
    /**
     * 验证码类型
     */
    public String type;
    /**
     * 手机号码
     */
    public String phone;
}
