/*
 * Request parameters paging business records by lastCode, filtered by type, owner code and message
 * kind.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryBusinessList extends BaseAPI{

    // 查询类型
    public String type;

    // 前一次查询的最旧记录编号：首次查询不填写或者NULL,取值默认为0，之后取上次请求返回的编号
    public String lastCode;

    // 物主编号
    public String userCode;

    //表示查询该消息类型：如buy交易
    public String news;

    //当前设备请求编号：与被保护数据的服务器同名流水号保持一致
    public String serial;
}
