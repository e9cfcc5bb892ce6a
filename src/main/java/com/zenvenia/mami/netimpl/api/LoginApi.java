/*
 * Login request parameters: phone, password, push id and device id. The cid note says at most one
 * identifier is filled.
 */
package com.zenvenia.mami.netimpl.api;

public class LoginApi extends BaseAPI {
    // 当前正在登录的用户手机号
    public String uid;

//    当前正在登录的用户密码
    public String pwd;
//    配置文件查询编号：查询的终端设备编号和推送接口编号，互相冲突，至多填一个
    public String cid;
//    设备流水号：表示联机使用期间，设备与当前设备业务所在服务器的一致流水号
    public String device_id;
//    最终期望得到的配置文件流水号
    public String serial;
}
