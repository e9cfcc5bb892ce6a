/*
 * Posts an inquiry update to a purchase endpoint; the result passed on is always null whatever the
 * response holds, and no local data is read or stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUpdateInquiryBean;

public class HttpRequestUpdateInquiry extends BaseHttpRequest<HttpRequestUpdateInquiryBean>{

    @Override
    public String getApiUrl() {
        return "http://apitest.trade-service.example:8081/purchase/update_purchase";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUpdateInquiryBean t) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUpdateInquiryBean t) {

    }

}
