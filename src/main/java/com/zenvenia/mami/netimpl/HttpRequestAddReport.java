/*
 * Binds a fixed endpoint to HttpRequestAddReportBean replies; the UI gets the bean's data field,
 * or null for a null bean, and no local data is kept.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestAddReportBean;

/**
 * 添加举报
 *
 */
public class HttpRequestAddReport extends BaseHttpRequest<HttpRequestAddReportBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/addReport";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAddReportBean bean) {
        return bean != null ? bean.data : bean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAddReportBean bean) {

    }
}
