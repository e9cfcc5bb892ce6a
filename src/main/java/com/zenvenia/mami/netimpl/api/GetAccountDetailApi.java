package com.zenvenia.mami.netimpl.api;

/**
 * 获取MM币详情
 */
public class GetAccountDetailApi extends BaseAPI {

    //    资源查询编号：表示查询的资源的字符串编号
    public String type;
    //    资源查询流水号：表示期望满足查询条件的等效流水号中，最大的那个流水号
    public String serial;
    //    前一次查询的最小记录编号
    public String lastCode;
}
