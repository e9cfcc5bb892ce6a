/*
 * Mutable carrier whose single public field holds the product bean for the post.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

/**
 * 发晒单
 */
public class SendGoosEvent {
    public ProductBean productBean;
}
