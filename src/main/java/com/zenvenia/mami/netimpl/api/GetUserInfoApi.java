package com.zenvenia.mami.netimpl.api;

/**
 * 获取用户信息
 */
public class GetUserInfoApi extends BaseAPI {
    // 当前用户的用户编号
    public String userCode;
    // 最终期望得到的物理设备流水号
    public String serial;
}
