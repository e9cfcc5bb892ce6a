/*
 * Request parameters deleting a product identified by its product code.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 删除商品
 */
public class DeleteProductApi extends BaseAPI {

    public String productCode;

    public String serial;
}
