/*
 * Posts to a user sign endpoint and returns the response's whole data field, unlike
 * HttpRequestUserSign, which extracts only points. Nothing is stored locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUserSignInBean;

public class HttpRequestUserSignInImpl extends BaseHttpRequest<HttpRequestUserSignInBean>{

    @Override
    public String getApiUrl() {
        return "http://apitest.trade-service.example:8081/user/userSign";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserSignInBean t) {
        return t == null ? t : t.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserSignInBean t) {

    }
}
