/*
 * Request parameters following a user, with an operation type and a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class FollowUserApi extends BaseAPI {

    public String userCode;
    // 操作用户的信息
    public String type;

    public String serial;
}
