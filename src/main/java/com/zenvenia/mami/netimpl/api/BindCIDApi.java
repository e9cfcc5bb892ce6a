/*
 * Request parameters binding the device's push client id to the account.
 */
package com.zenvenia.mami.netimpl.api;

public class BindCIDApi extends BaseAPI {
    // 当前操作的字符串流水号
    public String serial;

    // 最终期望得到的个推cid
    public String registerId;

    // 个推的cid (GetuiReceiver)
    public String cid;
}
