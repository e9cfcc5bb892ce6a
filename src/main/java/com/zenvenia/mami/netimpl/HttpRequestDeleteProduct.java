/*
 * Asks the server to delete a product. returnObjectByResponse always returns null, so callers get
 * no payload whatever the reply holds, and nothing is stored locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestDeleteProductBean;

public class HttpRequestDeleteProduct extends BaseHttpRequest<HttpRequestDeleteProductBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/deleteProduct";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestDeleteProductBean object) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestDeleteProductBean object) {

    }
}
