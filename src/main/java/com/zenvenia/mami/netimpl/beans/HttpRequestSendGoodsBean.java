/*
 * Extends BaseBean with an untyped Object data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestSendGoodsBean extends BaseBean {
    public Object data;
}
