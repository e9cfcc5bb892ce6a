/*
 * Request parameters whose query field defaults to a fixed string, plus a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class RecoveryInfoApi extends BaseAPI {

    public String query = "recycle0923";

    // 最终期望得到的备用信息流水号
    public String serial;
}
