package com.zenvenia.mami.netimpl.api;

public class BuyerAddressApi extends BaseAPI {

    /**
     * is_default is a boxed Boolean and may be null, unlike is_del, which defaults to false.
     */
    public Boolean is_default;// 是否为默认地址
    public String query_msg;// 查询信息
    public String id;// userId 用户标识
    public String province;// 省
    public String city;//市
    public String area;//区
    public String street;// 街道
    public String line1;//详细地址
    public String receiver;//收件人
    public String tel;//联系电话
    public String serial;// 序列号，动态变量
    public boolean is_del = false;// 是否删除地址
}
