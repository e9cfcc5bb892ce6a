/*
 * Request parameters pairing a phone number with the SMS code entered.
 */
package com.zenvenia.mami.netimpl.api;

public class CheckSmsCodeApi extends BaseAPI {
    public String code;
    public String phone;
}
