package com.zenvenia.mami.netimpl.api;

/**
 * 积分明细
 */
public class IntegralDetailApi extends BaseAPI {
    // 当前物理设备编号： 可选，但是必须与当前请求中的参数保持一致性
    public String serial;

    // UserCode
    public String code;
}
