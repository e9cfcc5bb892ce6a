/*
 * Request parameters loading one post by its code, with a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryPostApi extends BaseAPI {

    // 查询帖子：资源查询编号
    public String code;

    public String serial;
}
