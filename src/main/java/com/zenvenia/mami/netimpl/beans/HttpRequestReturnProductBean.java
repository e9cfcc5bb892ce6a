/*
 * Extends BaseBean with an untyped Object data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestReturnProductBean extends BaseBean {
    public Object data;
}
