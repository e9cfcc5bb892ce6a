/*
 * Request parameters listing presents, sending only a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryPresentsApi extends BaseAPI {

    // 最终期望得到的备用信息流水号
    public String serial;
}
