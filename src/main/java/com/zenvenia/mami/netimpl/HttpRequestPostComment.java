/*
 * Requests the comment list for a post and returns the response bean's data field, or null when
 * the bean is null; the local-cache hooks do nothing.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestPostCommentBean;

public class HttpRequestPostComment extends BaseHttpRequest<HttpRequestPostCommentBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/postComment/queryPostCommentList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestPostCommentBean data)
    {
        return (data != null) ? data.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestPostCommentBean data) {

    }

}
