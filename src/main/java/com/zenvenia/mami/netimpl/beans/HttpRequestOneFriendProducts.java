/*
 * Defines the one-friend products request, typed on HttpGetOneFriendProductsBean. It names a fixed
 * endpoint and unwraps the response's data list, returning null when the response itself is null.
 * It keeps nothing locally: loading returns null and the database insert does nothing.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.netimpl.BaseHttpRequest;

public class HttpRequestOneFriendProducts extends BaseHttpRequest<HttpGetOneFriendProductsBean>{
    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/product/getOneFriendProducts";
    }

    @Override
    public Object returnObjectByResponse(HttpGetOneFriendProductsBean response) {
        return response!=null?response.data:null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpGetOneFriendProductsBean response) {

    }
}
