package com.zenvenia.mami.netimpl.api;

/**
 * 物流评价
 */
public class EvaluationApi extends BaseAPI {
//    物流交易编号
    public String brCode;
//    操作类型 1:该操作为评价操作 2:该操作为追评 3 :该操作为评价回复   动态变量
    public String opType;
//    评价信息 opType为1 ,2 为内容 类型: opType为3 时为客服的回复
    public String comment;
//    评价等级: 1 2 3 客服评价分   1:好评   2:中评 3:差评 4,为客服评分
    public String evaluationGrades;
//    流水号
    public String serial;


}
