/*
 * Request parameters sending an event of a given type on a purchase request.
 */
package com.zenvenia.mami.netimpl.api;

public class InquiryCollectApi extends BaseAPI {

    // 求购信息主键编号
    public String buyCode;
    public String eventType;

    // 最终期望得到的备用信息流水号
    public String serial;
}
