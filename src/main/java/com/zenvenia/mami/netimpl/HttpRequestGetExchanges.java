/*
 * Fetches exchange records and returns the parsed HttpRequestGetExchangesBean whole rather than
 * its data field, so callers see every response field. No local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetExchangesBean;

public class HttpRequestGetExchanges extends BaseHttpRequest<HttpRequestGetExchangesBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/ExchangeRecord/getExchanges";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetExchangesBean object) {
        return object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetExchangesBean object) {

    }
}
