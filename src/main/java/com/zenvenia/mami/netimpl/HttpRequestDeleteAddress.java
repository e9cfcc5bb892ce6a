/*
 * Asks the server to delete a user address and unwraps the data field of the reply. No local cache
 * is touched.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestDeleteAddressBean;

public class HttpRequestDeleteAddress extends BaseHttpRequest<HttpRequestDeleteAddressBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/userAddress/deleteAddress";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestDeleteAddressBean object) {
        // A null response falls to the else branch and returns null.
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestDeleteAddressBean object) {

    }
}
