package com.zenvenia.mami.netimpl.api;

/**
 * 获取还书还衣、换书换衣、捐书捐衣之间的区别文字列表
 */
public class QueryLabelListApi extends BaseAPI {
    //资源查询编号：查询类型,用于详细的资源详情
    public String type;
    //资源查询流水号：表示期望满足查询条件的等效流水号中，最大的那个流水号
    public String serial;
}
