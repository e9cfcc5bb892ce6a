package com.zenvenia.mami.netimpl.api;

/**
 * 判断订单是否可评价
 */
public class CheckEvaluationApi extends BaseAPI {
//    物流交易编号
    public String  brCode;
//    商品编号
    public String productCode;
//    流水号
    public String serial;
}
