package com.zenvenia.mami.netimpl.api;

/**
 * 购买商品
 */
public final class BuyProductAPI extends BaseAPI {
    //商品编号
    public String productCode;
    //渠道
    public String bussinessChannel;
    //购买来源
    public String bussinessSource;
    //店主信息
    public String bussinessReferee;
    //收货地址编号
    public String receiveAddressCode;
    //流水号
    public String serial;
}
