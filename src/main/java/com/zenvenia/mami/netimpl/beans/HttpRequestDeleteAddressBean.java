/*
 * Extends BaseBean with a data field holding a single string.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestDeleteAddressBean extends BaseBean {

    public String data;
}
