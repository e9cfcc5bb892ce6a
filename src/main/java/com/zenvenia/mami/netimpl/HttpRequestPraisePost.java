/*
 * Sends a post-favorite update; the response is never unwrapped and no local state changes.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUpdatePostPraiseBean;

public class HttpRequestPraisePost extends BaseHttpRequest<HttpRequestUpdatePostPraiseBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/updateFavorite";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUpdatePostPraiseBean data)
    {
        // Always returns null, whatever the server sent back.
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUpdatePostPraiseBean data) {
    }
}
