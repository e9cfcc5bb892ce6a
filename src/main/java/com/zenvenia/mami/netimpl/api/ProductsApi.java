package com.zenvenia.mami.netimpl.api;

public class ProductsApi extends BaseAPI {

    // 未登录用户调用时为null或者空
    public String uid;

    // 商品状态：字符串：下架（出售中），上架（已下架），待缴纳保证金（指定编号卖出中制品）
    public String status;

    public String serial;

    public String type;//0: 发售中的商品，1：售出，2：已下架的商品，3：转赠
    public String productCode;//商品编号

    public String city;//查询地域信息： 0不指定地域，1指定省份，2指定城市
    public String order_type;//排序条件

    //搜索关键词：发现制品中，不填写为加载全部，否则为按关键词搜索
    public String keyword;

    /**
     * page starts at 1 and rows at 10, the same as BaseAPI.ONCE_REQUEST_COUNT.
     */
    public Integer page = 1;//第几页

    public Integer rows = 10;//每页数量
}
