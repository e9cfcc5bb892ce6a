/*
 * Extends BaseBean with a data field holding a single string.
 */
package com.zenvenia.mami.netimpl.beans;

/**
 * 请求交易结果评价的业务实体
 */
public class HttpRequestEvaluationBean extends BaseBean {
     public String data;
}
