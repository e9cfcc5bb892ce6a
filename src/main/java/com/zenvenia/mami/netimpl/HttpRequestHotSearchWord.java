/*
 * Fetches the hot search keywords and returns the parsed bean whole rather than a data field, so
 * callers read whatever fields it carries. Nothing is cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestHotSearchWordBean;

public class HttpRequestHotSearchWord extends BaseHttpRequest<HttpRequestHotSearchWordBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/search/querySearchKeyWorld";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestHotSearchWordBean object) {
        return object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestHotSearchWordBean object) {

    }
}
