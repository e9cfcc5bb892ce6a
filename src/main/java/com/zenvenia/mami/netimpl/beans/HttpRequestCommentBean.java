/*
 * Extends BaseBean with a data list of ProductComment, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ProductComment;

import java.util.ArrayList;

public final class HttpRequestCommentBean extends BaseBean {
    public ArrayList<ProductComment> data;

}
