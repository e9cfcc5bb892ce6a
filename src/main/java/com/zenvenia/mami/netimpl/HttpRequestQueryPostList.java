/*
 * Describes the post-list query. It has a fixed endpoint and returns the response's data field, or
 * null when the response is null. The list is never loaded from or stored locally, since both
 * hooks are empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryPostListBean;

public class HttpRequestQueryPostList extends BaseHttpRequest<HttpRequestQueryPostListBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/queryPostList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryPostListBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryPostListBean data) {}
}
