/*
 * Request payload extending BaseAPI with three string fields: serial, query_msg and code.
 */
package com.zenvenia.mami.netimpl.api;

public class BussinessApi extends BaseAPI {
    public String serial;
    public String query_msg;
    public String code;
}
