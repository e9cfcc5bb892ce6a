/*
 * Fetches a message from the server's message endpoint and returns the data payload of the reply,
 * or null when none was parsed. Nothing is stored locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetCheckCodeBean;

public class HttpRequestGetCheckCode extends BaseHttpRequest<HttpRequestGetCheckCodeBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/message/getMessage";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetCheckCodeBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetCheckCodeBean object) {

    }
}
