/*
 * Binds the save-evaluation endpoint to the shared request flow; the result is the response bean's
 * data, and nothing is stored or loaded locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestSaveEvaluationBean;

public class HttpRequestSaveEvaluation extends BaseHttpRequest<HttpRequestSaveEvaluationBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/evaluation/saveEvaluation";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestSaveEvaluationBean httpRequestSaveEvaluationBean) {
        // A null bean is returned as-is, so the result is the data or null.
        return httpRequestSaveEvaluationBean != null ? httpRequestSaveEvaluationBean.data : httpRequestSaveEvaluationBean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestSaveEvaluationBean data) {

    }
}
