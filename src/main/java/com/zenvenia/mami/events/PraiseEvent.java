/*
 * Mutable carrier of a praise flag and the code of the product it applies to.
 */
package com.zenvenia.mami.events;

/**
 * 点赞事件
 */
public class PraiseEvent {
    public boolean praise;
    public String productCode;
}
