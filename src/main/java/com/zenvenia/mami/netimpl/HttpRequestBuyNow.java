/*
 * Request definition for the business-info endpoint. The parsed HttpRequestBuyNowBean is handed
 * back whole rather than unwrapped, and loadLocalObjectList and insertObjectListToDb neither read
 * nor write any local copy.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestBuyNowBean;

public class HttpRequestBuyNow extends BaseHttpRequest<HttpRequestBuyNowBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/bussiness/queryBussinessInfo";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestBuyNowBean object) {
        return object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestBuyNowBean object) {

    }
}
