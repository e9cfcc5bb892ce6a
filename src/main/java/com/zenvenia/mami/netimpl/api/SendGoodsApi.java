/*
 * Public string holder for serial, bussinessCode, logisticCode, deliveryType and liBillNo,
 * extending BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 提交快递信息
 */
public class SendGoodsApi extends BaseAPI {
    public String serial;
    public String bussinessCode;
    public String logisticCode;
    public String deliveryType;
    public String liBillNo;
}
