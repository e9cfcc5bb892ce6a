package com.zenvenia.mami.netimpl.api;

/**
 * 好友小店
 */
public class GetFriendProductsApi extends BaseAPI {
    //最终期望等到商品流水号:当为第一页的时候，传0或者空
    public String serial;
    //最小的商品编号：当为第一页的时候，传0或者空
    public String lastId;
}
