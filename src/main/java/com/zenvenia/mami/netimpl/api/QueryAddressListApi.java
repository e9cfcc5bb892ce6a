package com.zenvenia.mami.netimpl.api;

/**
 * 查询物流收件地址卡信息，将地址簿中地址列出来，
 */
public class QueryAddressListApi extends BaseAPI {

    //流水号
    public String serial;

}
