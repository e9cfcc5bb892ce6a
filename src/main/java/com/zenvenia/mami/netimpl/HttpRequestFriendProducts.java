/*
 * Fetches products belonging to friends and returns the data payload of the reply, or null for a
 * null response. Nothing is cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpGetFriendProductsBean;

public class HttpRequestFriendProducts extends BaseHttpRequest<HttpGetFriendProductsBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/product/GetFriendProducts";
    }

    @Override
    public Object returnObjectByResponse(HttpGetFriendProductsBean object) {
        return object != null ? object.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpGetFriendProductsBean object) {

    }
}
