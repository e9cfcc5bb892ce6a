package com.zenvenia.mami.netimpl.api;

/**
 * status is a primitive int, so an unset status reads as 0, not null.
 */
public class AlertActivityApi extends BaseAPI {

    // 可选的查询的目标类型：整数
    public int status;

    // 可选的查询的查询条件：当且仅当status不空时才查询该查询条件
    // 0用户编号：查询该用户觉得提醒的活动
    // 1生育中活动查询
    // 2无：试客活动玩法说明留空
    public String query;
}
