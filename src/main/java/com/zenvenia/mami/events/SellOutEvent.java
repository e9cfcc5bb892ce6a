package com.zenvenia.mami.events;

/**
 * 商品已售完事件
 */
public class SellOutEvent {
}
