/*
 * Describes the single-post info query. It has a fixed endpoint and returns the response's data
 * field, or null when there is no response. Local loading and storing are no-ops.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryPostBean;

public class HttpRequestQueryPost extends BaseHttpRequest<HttpRequestQueryPostBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/queryOnePostInfo";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryPostBean response) {
        return response != null ? response.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryPostBean data) {}
}
