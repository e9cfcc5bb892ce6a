/*
 * Request parameters for a lookup by phone number or by user code.
 */
package com.zenvenia.mami.netimpl.api;

public class CheckCodeApi extends BaseAPI {

    //查询类型:必填,两种查询类型phone,userCode
    public String query_type;

    //查询信息:必填,根据查询类型,输入对应的数据
    public String query_msg;
}
