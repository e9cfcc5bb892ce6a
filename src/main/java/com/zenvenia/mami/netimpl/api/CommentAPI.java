/*
 * Request parameters posting a product comment, naming the commented user and carrying the comment
 * model.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.ProductComment;

/**
 * 商品评论
 */
public final class CommentAPI extends BaseAPI {
    public String productCode;
    public String commentedUserCode;
    public ProductComment productComment;
    public String serial;
}
