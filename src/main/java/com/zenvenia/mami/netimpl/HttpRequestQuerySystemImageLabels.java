/*
 * Describes the system image-label query. It returns the response's data field when both the
 * response and data are non-null. Otherwise it returns the bean itself, which may be null. There
 * is no local cache.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQuerySystemImageLabelsBean;

public class HttpRequestQuerySystemImageLabels
    extends BaseHttpRequest<HttpRequestQuerySystemImageLabelsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/label/querySystemImageLabels";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQuerySystemImageLabelsBean response) {
        return response != null && response.data != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQuerySystemImageLabelsBean data) {}
}
