/*
 * Requests a list from the server's business-list endpoint and returns the data payload of the
 * reply, or null when none was parsed. Nothing is kept in local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetEvaluationListBean;

public class HttpRequestGetEvaluationList extends BaseHttpRequest<HttpRequestGetEvaluationListBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/bussiness/queryBussinessList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetEvaluationListBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetEvaluationListBean object) {

    }
}
