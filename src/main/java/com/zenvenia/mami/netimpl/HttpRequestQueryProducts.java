/*
 * Describes the products query. It has a fixed endpoint and unwraps the response's data field,
 * passing null through when there is no response. Local loading and storing are left empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryProductsBean;

public class HttpRequestQueryProducts extends BaseHttpRequest<HttpRequestQueryProductsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/queryProducts";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryProductsBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryProductsBean data) {}
}
