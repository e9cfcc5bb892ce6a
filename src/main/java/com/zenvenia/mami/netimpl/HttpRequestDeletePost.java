/*
 * Asks the server to delete a post and returns the data field of the reply, or null when no
 * response was parsed. No local storage is involved.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestDeletePostBean;

public class HttpRequestDeletePost extends BaseHttpRequest<HttpRequestDeletePostBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/deletePost";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestDeletePostBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestDeletePostBean object) {

    }
}
