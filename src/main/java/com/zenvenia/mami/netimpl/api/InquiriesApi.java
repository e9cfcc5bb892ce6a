/*
 * Request parameters paging purchase-request listings by lastCode, with a sort order and an
 * optional keyword.
 */
package com.zenvenia.mami.netimpl.api;

public class InquiriesApi extends BaseAPI {

    // 最终期望得到的备用信息流水号
    public String serial;

    // 前一次查询的最旧记录编号：你应该保证没有这两次查询都返回的记录
    public String lastCode;

    // 排序方式
    public String sort;

    // 可选的为空的关键字：如果有关键字就按关键字查
    public String keyword;
}
