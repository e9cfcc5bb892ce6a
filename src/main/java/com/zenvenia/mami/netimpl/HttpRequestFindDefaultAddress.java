/*
 * Fetches the user's default address and returns the data payload of the reply.
 * loadLocalObjectList offers no stored copy and insertObjectListToDb keeps none.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestFindDefaultAddressBean;

public class HttpRequestFindDefaultAddress extends BaseHttpRequest<HttpRequestFindDefaultAddressBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/userAddress/findDefaultAddress";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestFindDefaultAddressBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestFindDefaultAddressBean object) {

    }
}
