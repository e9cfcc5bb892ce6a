/*
 * Request parameters listing post exchanges, sending only a serial.
 */
package com.zenvenia.mami.netimpl.api;

/**
 *      获取帖子兑换列表
 */
public class GetExchangesApi extends BaseAPI {

    public String serial;

}
