/*
 * Fetches product recommendations and returns the products list nested inside the response data.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestProductRecommedBean;

public class HttpRequestProductRecommed extends
        BaseHttpRequest<HttpRequestProductRecommedBean> {
    @Override
    public String getApiUrl() {
        return  "http://api.example:8081/product/getProductRecommends";
    }

    @Override
    public Object returnObjectByResponse(
            HttpRequestProductRecommedBean data) {
        // A null bean yields null, but when the bean exists data.data must be non-null, since
        // products is read from it directly.
        return (data != null) ? data.data.products : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductRecommedBean data) {
    }
}
