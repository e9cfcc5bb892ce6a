/*
 * Fetches recommended products and posts in one request and returns the data payload of the reply,
 * or null when none was parsed. No local storage is read or written here.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestGetRecomendProductsAndPostsBean;

public class HttpRequestGetRecomendProductsAndPosts extends BaseHttpRequest<HttpRequestGetRecomendProductsAndPostsBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/getRecomendProductsAndPosts";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetRecomendProductsAndPostsBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetRecomendProductsAndPostsBean object) {

    }
}
