/*
 * Request parameters fetching the default shipping address, sending only a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class FindDefaultAddressApi extends BaseAPI {

    // 最终期望得到的默认收件地址流水号
    public String serial;
}
