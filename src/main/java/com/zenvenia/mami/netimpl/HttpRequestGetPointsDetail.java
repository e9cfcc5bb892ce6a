/*
 * Fetches the user's points detail and unwraps the data field of the parsed reply; a null reply
 * gives null. Nothing is read from or written to local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetPointsDetailBean;

public class HttpRequestGetPointsDetail extends BaseHttpRequest<HttpRequestGetPointsDetailBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/getPointsDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetPointsDetailBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetPointsDetailBean object) {

    }
}
