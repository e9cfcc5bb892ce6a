/*
 * Sets a follow relation with another user on the server and returns the data field of the reply,
 * or null when no response was parsed. No local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestFollowUserBean;

public class HttpRequestFollowUser extends BaseHttpRequest<HttpRequestFollowUserBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/attention/setAttention";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestFollowUserBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestFollowUserBean object) {

    }
}
