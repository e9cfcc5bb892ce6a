/*
 * Holds userCode and query_msg strings on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

public class UserInfoApi extends BaseAPI {
    public String userCode;
    public String query_msg;
}
