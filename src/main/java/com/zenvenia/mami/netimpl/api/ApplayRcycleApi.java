package com.zenvenia.mami.netimpl.api;

/**
 * The three region codes and address together form the recipient address.
 */
public class ApplayRcycleApi extends BaseAPI {

    // 收件人电话
    public String phone;

    // 收件人姓名
    public String realName;

    // 收件人地址
    public String address;

    // 收件人地址
    public String provinceCode;

    // 收件人地址
    public String cityCode;

    // 收件人地址
    public String areaCode;

    // 当前物流回收所带有特殊的活动编号，特殊情况这里传NULL
    public String activityCode;

    // 数据来源
    public String source;

    // 最终期望得到的界面流水号
    public String serial;

    // 经度
    public String longitude;

    // 纬度
    public String latitude;
}
