/*
 * Describes the label-list query request. It has a fixed endpoint and unwraps the response's data
 * field, giving null for a null response. It keeps no local copy: loading returns null and storing
 * does nothing.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryLabelListBean;

public class HttpRequestQueryLabelList extends BaseHttpRequest<HttpRequestQueryLabelListBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/label/queryLabelList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryLabelListBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryLabelListBean data) {}
}
