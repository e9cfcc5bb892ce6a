package com.zenvenia.mami.netimpl.api;

/**
 * 获取首页的banner和头条
 * 功能描述      查询系统的首页的轮播头条和头像下方的banner轮播图
 * 返回参数:    首页轮播图和头条
 * 参数说明：    serial:最终期望得到的输入序列号，当值为空或者0时，从上次拿取的出获取数据、
 */
public class QueryHeadersApi extends BaseAPI {
    /**
     * serial is the only own field, and null and 0 behave alike.
     */
    public String serial;
}
