/*
 * Submits a new evaluation detail and returns the data field of the response, or null when no
 * response was parsed. Nothing is kept locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestEvaluationBean;

public class HttpRequestEvaluation extends BaseHttpRequest<HttpRequestEvaluationBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/evaluation/addEvaluationDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestEvaluationBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestEvaluationBean object) {

    }
}
