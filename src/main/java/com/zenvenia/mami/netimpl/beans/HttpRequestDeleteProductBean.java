package com.zenvenia.mami.netimpl.beans;

/**
 * Adds no fields to BaseBean's code, msg and success.
 */
public class HttpRequestDeleteProductBean extends BaseBean {

}
