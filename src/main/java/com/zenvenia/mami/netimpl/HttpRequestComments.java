/*
 * Fetches the comment list for a product and returns only the data payload of the reply. Nothing
 * is read from or written to local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestCommentBean;

public final class HttpRequestComments extends BaseHttpRequest<HttpRequestCommentBean>{
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/proComment/queryProCommentList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestCommentBean object) {
        // A null response gives null.
        return object != null ? object.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestCommentBean object) {

    }
}
