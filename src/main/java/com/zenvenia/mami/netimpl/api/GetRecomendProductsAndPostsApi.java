package com.zenvenia.mami.netimpl.api;

/**
 * 获得推荐商品
 */
public class GetRecomendProductsAndPostsApi extends BaseAPI {
    //配饰类型
    public String pregnantType;
    //代表年龄
    public String pregnantDate;
    //性别
    public String babySex;
    //宝宝生日
    public String babyBirthday;
}
