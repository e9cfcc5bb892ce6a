/*
 * Request parameters paging the comments of a post code by lastCode.
 */
package com.zenvenia.mami.netimpl.api;

public class PostCommentApi extends BaseAPI {
    // 资源查询编号
    public String code;

    // 前一次查询的最远和最旧记录编号
    public String lastCode;

    public String serial;
}
