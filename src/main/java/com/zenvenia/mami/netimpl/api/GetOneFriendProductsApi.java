package com.zenvenia.mami.netimpl.api;

/**
 * 单个用户小店
 */
public class GetOneFriendProductsApi extends BaseAPI {
    //用户编号：不能为空
    public String userCode;
    //最终期望等到商品流水号:当为第一页的时候，传0或者空
    public String serial;
    //最小的商品编号：当为第一页的时候，传0或者空
    public String lastId;
}
