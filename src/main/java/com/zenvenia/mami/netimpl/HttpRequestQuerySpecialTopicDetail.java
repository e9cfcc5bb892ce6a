/*
 * Describes the special-topic detail query. Unlike its sibling requests, it returns the whole
 * response bean rather than its data field. Nothing is loaded from or stored in local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQuerySpecialTopicDetailBean;

public class HttpRequestQuerySpecialTopicDetail
    extends BaseHttpRequest<HttpRequestQuerySpecialTopicDetailBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/specialTopic/querySpecialTopicDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQuerySpecialTopicDetailBean response) {
        return response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQuerySpecialTopicDetailBean data) {}
}
