/*
 * Extends BaseBean with an untyped Object data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestUpdateBussinessStatusBean extends BaseBean {
    public Object data;
}
