package com.zenvenia.mami.netimpl.api;

/**
 * 获取帖子的话题详情
 */
public class QuerySpecialTopicDetailApi extends BaseAPI {
    // 最终期望得帖子来源的流水号
    public String serial;

    // 话题分类编号：整数为参数，0表示全部话题，1表示热门话题
    public String code;
}
