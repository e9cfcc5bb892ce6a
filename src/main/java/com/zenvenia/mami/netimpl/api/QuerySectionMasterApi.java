package com.zenvenia.mami.netimpl.api;

/**
 * 获取版主管理编号
 */

public class QuerySectionMasterApi extends BaseAPI {

    // 版块主键
    public String sectionCode;
}
