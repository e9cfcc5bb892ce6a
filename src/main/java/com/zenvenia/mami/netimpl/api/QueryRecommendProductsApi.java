/*
 * Request parameters for products recommended alongside a product code, by type and city.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryRecommendProductsApi extends BaseAPI {

    // 最终期望得到的试客商品流水号
    public String serial;

    // 商品编号
    public String productCode;

    // 查询类型：试客，优品直接玩
    public String type;

    // 选定的城市类型：string
    public String cityCode;
}
