/*
 * Request parameters for a withdrawal: the amount as a nullable Float, the payout channel and an
 * optional serial.
 */
package com.zenvenia.mami.netimpl.api;

public class AddWithdrawDepositApi extends BaseAPI {

    // 本次申请提取的MM草金额：最多六位小数
    public Float awdApplyAmount;

    // 提取的金额将发送到的提取渠道：字符串：微信或者支付宝
    public String awdPayChannel;

    // 最终期望得到的最大提取流水号,当为空时，该参数不用传
    public String serial;
}
