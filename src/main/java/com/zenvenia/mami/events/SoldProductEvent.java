/*
 * Immutable holder of a sold product's id, set by the constructor and read via getDelProductId.
 */
package com.zenvenia.mami.events;

/**
 * 已售出
 */
public final class SoldProductEvent {

    private final String mDelProductId;

    public SoldProductEvent(String id) {
        this.mDelProductId = id;
    }

    public String getDelProductId() {
        return mDelProductId;
    }
}
