package com.zenvenia.mami.netimpl.api;

/**
 * 查询帖子板块列表
 */
public class QuerySectionsApi extends BaseAPI {

    // 可选的板块分类编号：传且仅传有效的版块分类编号时，才按照指定的二级版块分类来查询
    public String sectionCode;

}
