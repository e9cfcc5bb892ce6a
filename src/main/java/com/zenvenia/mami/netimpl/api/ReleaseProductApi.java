/*
 * Request parameters releasing a product: name, description, prices and condition as strings,
 * coordinates, images and a return address.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.ImageInfoModel;

import java.util.List;

public class ReleaseProductApi extends BaseAPI {

    //  制品名称：商品名称
    public String productName;
    //  制品描述：
    public String productDesc;
    //  商品原价
    public String originalPrice;
    //  商品现价
    public String currentPrice;
    //  是否为新机
    public String someNew;
    //  最终期望得到的制品流水号
    public String serial;
    //  制品编号
    public String productCode;

    //  商品经度：
    public String longitude;
    //  商品纬度
    public String latitude;

    /**
     * There is no initializer, so this stays null until assigned.
     */
    public List<ImageInfoModel> productImages;// 商品图片
    /**
     * A pre-created wrapper whose address field itself starts null.
     */
    public ReturnAddress returnAddress = new ReturnAddress(); // 还货地址

}
