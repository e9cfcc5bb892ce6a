/*
 * Carries one picked product model, set by the constructor and kept in a public, mutable field.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.ProductModel;

/**
 * 选择商品事件
 */
public class PickProductEvent {
    public ProductModel productModel;

    public PickProductEvent(ProductModel product) {
        productModel = product;
    }
}
