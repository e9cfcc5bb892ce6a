/*
 * Request parameters liking a product identified by its product code.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 点赞制品的接口
 */
public class PraiseProductApi extends BaseAPI {
    public String productCode;
    public String serial;
}
