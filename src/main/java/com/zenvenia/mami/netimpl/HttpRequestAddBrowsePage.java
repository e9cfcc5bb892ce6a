/*
 * Binds HttpRequestAddBrowsePageBean replies to an endpoint on a different host from most sibling
 * requests; the UI gets the bean's data, and nothing is cached.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestAddBrowsePageBean;

/**
 * 添加浏览页面
 *
 */
public class HttpRequestAddBrowsePage extends BaseHttpRequest<HttpRequestAddBrowsePageBean> {
    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/user/add_browse_page";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAddBrowsePageBean bean) {
        return bean != null ? bean.data : bean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAddBrowsePageBean bean) {

    }
}
