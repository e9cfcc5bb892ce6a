/*
 * Request parameters fetching hot search words, sending only a serial.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 获取热门搜索词
 */
public class HotSearchWordApi extends BaseAPI {
    public String serial;     //  最终期望得到的订单物流流水号
}
