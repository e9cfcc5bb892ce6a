/*
 * Extends BaseBean with a data field holding one ProductComment.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ProductComment;

public final class HttpPostProductComment extends BaseBean {
    public ProductComment data;
}
