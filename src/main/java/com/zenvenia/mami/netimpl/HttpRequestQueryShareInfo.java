/*
 * Describes the share-info query. It has a fixed endpoint and returns the response's data field,
 * or null for a null response. There is no local persistence, since both the load and insert hooks
 * are empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryShareInfoBean;

public class HttpRequestQueryShareInfo extends BaseHttpRequest<HttpRequestQueryShareInfoBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/share/queryShareInfo";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryShareInfoBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryShareInfoBean data) {}
}
