/*
 * Request parameters loading the details of one purchase request by its code.
 */
package com.zenvenia.mami.netimpl.api;

public class InquiryInfoApi extends BaseAPI {

    public String buyCode;
}
