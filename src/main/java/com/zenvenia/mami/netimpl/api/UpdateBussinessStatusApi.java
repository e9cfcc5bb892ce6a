/*
 * Holds serial and bussinessCode strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 更新交易状态
 */
public class UpdateBussinessStatusApi extends BaseAPI {
    public String serial;
    public String bussinessCode;
}
