/*
 * Describes the section-master query. It has a fixed endpoint and returns the response's data
 * field, or null for a null response. No local cache is used: loading yields null and inserting
 * does nothing.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQuerySectionMasterBean;

public class HttpRequestQuerySectionMaster extends BaseHttpRequest<HttpRequestQuerySectionMasterBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/querySectionMaster";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQuerySectionMasterBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQuerySectionMasterBean data) {}
}
