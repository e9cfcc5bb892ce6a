/*
 * Extends BaseBean with a single string data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestUserLogoutBean extends BaseBean {

    public String data;
}
