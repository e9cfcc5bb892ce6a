/*
 * Creates a new buyer address on the server and returns the data payload of the reply. No local
 * copy is read or written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestBuyerAddressInsertBean;

public final class HttpRequestBuyerAddressInsertImpl extends BaseHttpRequest<HttpRequestBuyerAddressInsertBean>{
    
    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/user/create_user_address";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestBuyerAddressInsertBean object) {
        // A null response yields null rather than throwing.
        return object != null ? object.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestBuyerAddressInsertBean object) {

    }
}
