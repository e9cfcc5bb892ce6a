/*
 * Submits a withdrawal application and returns the response's data field, or null without a
 * response. Nothing is read from or written to local storage, so every call reaches the server.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestWithdrawBean;

public class HttpRequestWithdraw extends BaseHttpRequest<HttpRequestWithdrawBean>{

    @Override
    public String getApiUrl() {
        return "http://apitest.trade-service.example:8081/applyWithdrawDeposit/add_applyWithdrawDeposit";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestWithdrawBean obj) {
        return obj == null ? obj : obj.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestWithdrawBean obj) {

    }


}
