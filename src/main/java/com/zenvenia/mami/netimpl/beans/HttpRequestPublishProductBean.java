/*
 * Extends BaseBean with a single string data field.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestPublishProductBean extends BaseBean
{
    public String data;
}
