/*
 * Request parameters carrying only the expected serial and inherited defaults.
 */
package com.zenvenia.mami.netimpl.api;

public class ExpressApi extends BaseAPI {

    // 最终期望得到的物理设备流水号
    public String serial;
}
