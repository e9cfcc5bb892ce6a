/*
 * Holds serial, buyCode and eventType strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 更新询价单状态
 */
public class UpdateInquiryApi extends BaseAPI {
    public String serial;
    public String buyCode;
    public String eventType;
}
