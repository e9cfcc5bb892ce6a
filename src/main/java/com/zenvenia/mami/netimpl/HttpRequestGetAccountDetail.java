/*
 * Fetches account details for the user and unwraps the data field from the parsed reply; a null
 * reply gives null. No local copy is read or written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetAccountDetailBean;

public class HttpRequestGetAccountDetail extends BaseHttpRequest<HttpRequestGetAccountDetailBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/getAccountDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetAccountDetailBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetAccountDetailBean object) {

    }
}
