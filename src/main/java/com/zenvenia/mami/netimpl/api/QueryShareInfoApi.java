package com.zenvenia.mami.netimpl.api;

/**
 * Leave serial null on the first query, then pass a date-time string.
 */
public class QueryShareInfoApi extends BaseAPI {

    // 查询类型：
    // getShow（晒单）
    public String type;

    // 查询流水号：一旦生成不许更改
    public String shareCode;

    // 来源编号
    // productD（商品编号）
    public String sourceCode;

    // 期望得到的最大记录流水号：为日期型字符串YYYY-MM-dd HH:mm:ss，第一次查询可不填写
    public String serial;
}
