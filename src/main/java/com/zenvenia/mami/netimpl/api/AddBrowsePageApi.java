/*
 * Request parameters recording that a user viewed a page or product.
 */
package com.zenvenia.mami.netimpl.api;

public class AddBrowsePageApi extends BaseAPI {

    // 最终期望得到的上传用户浏览页面的流水号
    public String serial;
    // 页面ID
    public String pageName;
    // 商品编号
    public String productCode;
}
