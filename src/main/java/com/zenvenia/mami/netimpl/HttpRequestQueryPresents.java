/*
 * Describes the presents query. It has a fixed endpoint and returns the response's data field, or
 * null for a null response. The local load returns null and the database insert does nothing.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryPresentsBean;

public class HttpRequestQueryPresents extends BaseHttpRequest<HttpRequestQueryPresentsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/present/queryPresents";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryPresentsBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryPresentsBean data) {}
}
