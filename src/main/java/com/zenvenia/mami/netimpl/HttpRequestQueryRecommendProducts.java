/*
 * Describes the recommended-products query. It has a fixed endpoint and returns the response's
 * data field, or null when the response is null. Nothing is read from or written to local storage
 * for this request.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryRecommendProductsBean;

public class HttpRequestQueryRecommendProducts
    extends BaseHttpRequest<HttpRequestQueryRecommendProductsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/queryRecommandProducts";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryRecommendProductsBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryRecommendProductsBean data) {}
}
