/*
 * Mutable carrier whose single public field holds a modified product bean.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

public class ProductModifyEvent {
    public ProductBean productBean;
}
