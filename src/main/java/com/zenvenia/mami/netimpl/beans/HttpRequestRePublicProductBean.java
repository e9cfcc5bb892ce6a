/*
 * Adds no fields to BaseBean and declares only an explicit public no-argument constructor.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestRePublicProductBean extends BaseBean {
    public HttpRequestRePublicProductBean(){}
}
