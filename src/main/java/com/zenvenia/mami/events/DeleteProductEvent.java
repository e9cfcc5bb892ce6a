/*
 * Immutable holder of the id of a product to delete, set by the constructor and exposed through
 * getDelProductId.
 */
package com.zenvenia.mami.events;

/**
 * 删除商品
 */
public final class DeleteProductEvent {

    private final String mDelProductId;

    public DeleteProductEvent(String id) {
        this.mDelProductId = id;
    }

    public String getDelProductId() {
        return mDelProductId;
    }
}
