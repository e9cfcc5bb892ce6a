/*
 * Mutable carrier of a product id, its favorite count and a favorited flag that defaults to false.
 */
package com.zenvenia.mami.events;

/**
 * 收藏状态改变的事件
 */
public class FavoriteChangedEvent {
    public String productId;
    public int favoriteCount;
    public boolean isFavorited = false;
}
