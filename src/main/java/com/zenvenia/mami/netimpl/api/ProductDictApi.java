package com.zenvenia.mami.netimpl.api;

/**
 * 商品字典
 */
public final class ProductDictApi extends BaseAPI {

    //最终期望得到商品字典流水号：当值为null或者0时，如果有缓存，则直接使用缓存，如果没有请从新获取，只要值非0时，都需要从新获取
    public String serial;

    //商品分类编号：当parentCode为null时，获取所有的二级商品分类
    // 当parentCode不为空时，获取所有parentCode的子级分类
    public String parentCode;

}
