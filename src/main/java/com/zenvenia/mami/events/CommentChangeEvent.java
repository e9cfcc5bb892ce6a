package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.ProductComment;

/**
 * 商品评论变化事件
 */
public class CommentChangeEvent {
    /**
     * The comment the server accepted; its product code says which product it belongs to.
     */
    public ProductComment comment;
}
