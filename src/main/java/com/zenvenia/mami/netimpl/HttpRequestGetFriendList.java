/*
 * Fetches the user's friend list and returns the data payload of the reply, or null when no
 * response was parsed. No local copy is loaded or saved.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetFriendListBean;

public class HttpRequestGetFriendList extends BaseHttpRequest<HttpRequestGetFriendListBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/getFriendList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetFriendListBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetFriendListBean object) {

    }
}
