/*
 * Request parameters reminding the owner to ship, identified by business code.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 提醒物主发货
 */
public class RemindSendApi extends BaseAPI {
    public String serial;           //  最终期望得到的订单物流流水号
    public String bussinessCode;    //  交易编号
}
