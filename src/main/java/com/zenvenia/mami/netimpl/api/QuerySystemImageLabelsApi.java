/*
 * Request parameters for system image labels of a type, such as tags.
 */
package com.zenvenia.mami.netimpl.api;

public class QuerySystemImageLabelsApi extends BaseAPI {

    //资源查询类型：查询类型，tags:标签
    public String type;

    //流水号：表示查询的资源的字符串编号
    public String serial;

}
