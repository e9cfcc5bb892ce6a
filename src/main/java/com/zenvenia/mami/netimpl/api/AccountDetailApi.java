/*
 * Request parameters for querying a user's account transaction records, optionally filtered by
 * direction, fund type and recharge channel, and paged by serial.
 */
package com.zenvenia.mami.netimpl.api;

public class AccountDetailApi extends BaseAPI {

    // 包含若干字符串的分页信息：可选的本人的用户编号，之后的各字符串表示如下含义
    public String user_code;
    // 可选的收支类型：null或者空表示查询所有，其他表示对应类型
    public String in_or_out;
    // 可选的资金类型：null或者空表示查询所有，其他表示对应类型
    public String op_type;
    // 可选的充值方式：无，微信，支付宝
    public String recharge_type;
    // wechat,alipay
    public String ud_type;
    // 可选的最小交易流水号：0表示从头，之后各次为一次查询中最大的那个交易流水号
    public String serial;
}
