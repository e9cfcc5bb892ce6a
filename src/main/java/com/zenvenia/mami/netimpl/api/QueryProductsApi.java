/*
 * Request parameters paging products by lastCode, filtered by type, user, region, condition,
 * keyword and product kind, with a sort choice.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryProductsApi extends BaseAPI {

    // 需要查询的目标类型：字符串：下架（出售中），上架（已下架），待缴纳保证金（指定编号卖出中制品）
    public String type;

    // 新需求变量：仅在指定userCode的情况下有用，表示查询指定用户中的type
    public String userCode;

    // 资源查询流水号：表示期望满足查询条件的等效流水号中，最大的那个流水号
    public String serial;

    // 可选的最小制品Hub编号：0表示从头，之后各次为一次查询中最小的那个hub编号
    public String lastCode;

    public String areaCode;//查询地域信息： 0不指定地域，1指定区县，2指定城市，3指定省份
    //排序方式：字符串：0或者空默认按照发布最新排序，1按照记录浏览量排序，2按照交易金额排序，3按照参与次数排序
    public String sort;

    public String someNew;

    /**
     * These region codes sit alongside areaCode, and nothing here checks that they agree.
     */
    public String cityCode;
    public String provinceCode;

    //搜索关键词：发现制品中，不填写为加载全部，否则为按关键词搜索
    public String keyword;

    // 查询类型：0表示全部，1表示制品（优品直接玩），2表示试用，3活动二期的活动 product
    public String productDesc;
}
