/*
 * Extends BaseBean with an untyped Object data field, so callers must cast it.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestBindCIDBean extends BaseBean {
    public Object data;
}
