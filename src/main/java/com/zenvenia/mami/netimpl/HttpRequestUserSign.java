/*
 * Posts to the user sign endpoint and returns only the points value from the response data, or
 * null when there is no response; nothing is cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUserSignBean;

public class HttpRequestUserSign extends BaseHttpRequest<HttpRequestUserSignBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/userSign";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserSignBean t) {
        return t == null ? t : t.data.points;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserSignBean t) {

    }
}
