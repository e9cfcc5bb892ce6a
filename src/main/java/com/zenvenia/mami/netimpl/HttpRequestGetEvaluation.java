/*
 * Fetches an evaluation and unwraps the data field of the parsed reply, returning null when no
 * response was parsed. No local storage is read or written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetEvaluationBean;

public class HttpRequestGetEvaluation extends BaseHttpRequest<HttpRequestGetEvaluationBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/evaluation/getEvaluation";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetEvaluationBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetEvaluationBean object) {

    }
}
