/*
 * Holds serial and code strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 交易消息（兑点，中奖，其他）
 */
public class TradeMessageApi extends BaseAPI {
    public String serial;
    public String code;
}
