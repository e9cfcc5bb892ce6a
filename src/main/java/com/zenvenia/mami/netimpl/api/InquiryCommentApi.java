/*
 * Request parameters loading the comments of a purchase request by its code.
 */
package com.zenvenia.mami.netimpl.api;

public class InquiryCommentApi extends BaseAPI {

    // 求购信息主键编号
    public String buyCode;
}
