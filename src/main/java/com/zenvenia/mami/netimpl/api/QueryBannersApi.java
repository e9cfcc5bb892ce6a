/*
 * Request parameters for the banners of a page type, with a source code.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryBannersApi extends BaseAPI{

    // 查询类型：字符串，可取值为：market：交易市场，personal_page:个人中心，primary:首页
    public String type;

    // 来源编号
    public String sourceCode;
}
