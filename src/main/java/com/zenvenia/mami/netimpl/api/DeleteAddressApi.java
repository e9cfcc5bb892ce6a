/*
 * Request parameters deleting one shipping address by its code.
 */
package com.zenvenia.mami.netimpl.api;

public class DeleteAddressApi extends BaseAPI{

    //要删除的物流收件地址编号
    public String addressCode;

    public String serial;

}
