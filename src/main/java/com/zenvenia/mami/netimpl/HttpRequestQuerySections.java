/*
 * Describes the sections query. It has a fixed endpoint and unwraps the response bean's data
 * field, giving null when the response is null. Local loading returns null and database insertion
 * is empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQuerySecitonsBean;

public class HttpRequestQuerySections extends BaseHttpRequest<HttpRequestQuerySecitonsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/querySections";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQuerySecitonsBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQuerySecitonsBean data) {}
}
