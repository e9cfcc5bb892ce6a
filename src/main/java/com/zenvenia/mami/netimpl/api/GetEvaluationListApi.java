package com.zenvenia.mami.netimpl.api;

/**
 * 获取评价列表
 */
public class GetEvaluationListApi extends BaseAPI {
    // 关注界面：followSell  被关注界面：followedSell type
    public String type;
    //    资源查询流水号：表示期望满足查询条件的等效流水号中，最大的那个流水号
    public String serial;
    // 前一次查询的最小记录编号
    public String lastCode;
    //    资源查询编号：当为所有用户时填null，或则特定用户编号
    public String userCode;
}
