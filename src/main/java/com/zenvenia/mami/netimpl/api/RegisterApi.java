/*
 * Registration request parameters: phone, name, password, verification code, device and push ids,
 * coordinates, and province, city and area.
 */
package com.zenvenia.mami.netimpl.api;

public class RegisterApi extends BaseAPI {

    public String phone;
    public String name;//名字
    public String pwd;//密码
    public String code;//验证码
    public String device_id;// 设备流水号
    public String cid;//注册推送编号：用于消息推送
    public String longitude;
    public String latitude;
    public String province;
    public String city;
    public String area;

}
