/*
 * Extends BaseBean with a single string data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestWithdrawBean extends BaseBean
{
    //data: 流水号
    public String data;
}
