/*
 * Describes the product re-release request. It only needs its endpoint: the result object is
 * always null. Local loading and database insertion are both empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestRePublicProductBean;

public class HttpRequestRePublicProduct extends BaseHttpRequest<HttpRequestRePublicProductBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/reReleaseProduct";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestRePublicProductBean response) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestRePublicProductBean data) {}
}
