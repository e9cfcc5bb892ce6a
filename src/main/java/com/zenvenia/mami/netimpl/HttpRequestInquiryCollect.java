/*
 * Sends the favorite-purchase request and returns the response bean's data field; it neither reads
 * nor writes a local cache.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestInquiryCollectBean;

public class HttpRequestInquiryCollect extends BaseHttpRequest<HttpRequestInquiryCollectBean> {

    @Override
    public String getApiUrl() {
        return "http://api.example:8081/purchase/favorite_purchase";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestInquiryCollectBean data)
    {
        // When data is null, the null bean itself is returned, so the result is null.
        return (data != null) ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestInquiryCollectBean data) {

    }
}
