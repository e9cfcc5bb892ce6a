/*
 * Carries an updated product model plus a delete flag that defaults to false.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.ProductModel;

/**
 * 商品更新事件
 */
public final class ProductUpdateEvent {
    public ProductModel productModel;
    public boolean isDelete = false;
}
