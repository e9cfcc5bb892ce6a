/*
 * Request parameters for post labels, where an unset type is 0, meaning new labels only.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryPostLabelsApi extends BaseAPI {

    // 期望得到的返回值流水号
    public String serial;
    // 需要查询的类型：0表示查询新的，直接返回即可，1表示想要查询全部帖子
    public int type;
}
