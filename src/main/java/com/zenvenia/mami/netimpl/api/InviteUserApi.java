/*
 * Request parameters recording a referred contact, the referral channel type and the contact's
 * province.
 */
package com.zenvenia.mami.netimpl.api;

public class InviteUserApi extends BaseAPI {

    // 引流用户的编号：要保持一致性
    public String contactCode;

    // 引流用户渠道：如：seller，sellerRecruiter, sellerRecruited
    public String type;

    // 引流用户所在的省份：主要为方便线下给奖励，没有的省份就只能工作人员录入
    public String province;

    // 存在流水号时没有用的备用信息流水号
    public String serial;

}
