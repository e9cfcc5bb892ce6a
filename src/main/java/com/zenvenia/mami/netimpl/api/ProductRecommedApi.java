/*
 * Request parameters for product recommendations, optionally narrowed by type, product, province,
 * city and area.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 获取商品推荐列表
 */
public class ProductRecommedApi extends BaseAPI {

    public String type;//为空获取所有好物推荐信息
    public String serial;
    public String productCode;
    public String province;
    public String city;
    public String area;
}
