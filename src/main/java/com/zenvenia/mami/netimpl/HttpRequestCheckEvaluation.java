/*
 * Fetches the details of an evaluation and unwraps the data payload from the parsed response. No
 * local copy is loaded or saved.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestCheckEvaluationBean;

public class HttpRequestCheckEvaluation extends BaseHttpRequest<HttpRequestCheckEvaluationBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/evaluation/getEvaluationDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestCheckEvaluationBean object) {
        // When object is null the else branch returns it, so the result is plain null.
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestCheckEvaluationBean object) {

    }
}
