/*
 * Request parameters publishing a purchase request: title, detail, region codes and coordinates.
 * acceptOld is a primitive int, so an unset value is 0, meaning old items are not accepted.
 */
package com.zenvenia.mami.netimpl.api;

public class PublishInquiryApi extends BaseAPI {

    // 是否接受旧物：0表示否，1表示是
    public int acceptOld;

    // 省份名称：字符串
    public String provinceCode;

    // 城市名称：字符串
    public String cityCode;

    // 地区名称：字符串
    public String areaCode;

    // 求购主题：字符串
    public String title;

    // 求购详情：字符串
    public String detail;

    // 经度
    public String longitude;

    // 纬度
    public String latitude;

    // 最终期望得到的备用信息流水号,当为空时，该参数不用传
    public String serial;
}
