/*
 * Posts an address update and returns the response's data field; a null response yields null, and
 * nothing is read from or written to local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUpdateAddressBean;

public class HttpRequestUpdateAddress extends BaseHttpRequest<HttpRequestUpdateAddressBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/userAddress/updateAddress";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUpdateAddressBean t) {
        return t == null ? t : t.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUpdateAddressBean t) {

    }
}
