/*
 * Fetches logistics information and unwraps the data payload of the reply; a null response gives
 * null. No local copy is read or written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestExpressBean;

public class HttpRequestExpress extends BaseHttpRequest<HttpRequestExpressBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/logisticInfo/getLogistics";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestExpressBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestExpressBean object) {

    }
}
