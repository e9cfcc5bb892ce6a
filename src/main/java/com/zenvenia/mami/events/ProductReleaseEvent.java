package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

/**
 * 商品发布通知事件
 */
public final class ProductReleaseEvent {
    /**
     * 发布成功的商品记录对象
     */
    public ProductBean mReleaseProduct;
}
