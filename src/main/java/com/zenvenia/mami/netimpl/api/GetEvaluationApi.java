package com.zenvenia.mami.netimpl.api;

/**
 * 获取物流评价信息
 */
public class GetEvaluationApi extends BaseAPI {
    // 物流交易编号
    public String code;
    //    最终期望得到的物理设备流水号
    public String serial;
}
