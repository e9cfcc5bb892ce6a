/*
 * Publishes a purchase request and returns the response bean's data field, or null for a null
 * bean; the local-cache hooks do nothing.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestPublishInquiryBean;

public class HttpRequestPublishInquiry extends BaseHttpRequest<HttpRequestPublishInquiryBean> {

    @Override
    public String getApiUrl() {
        return "http://api.example:8081/purchase/release_purchase";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestPublishInquiryBean data)
    {
        return (data != null) ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestPublishInquiryBean data) {

    }
}
