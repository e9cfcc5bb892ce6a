/*
 * Requests purchase detail and returns the bean's data field, or null for a null bean; both
 * local-cache hooks are no-ops.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestInquiryInfoBean;

public class HttpRequestInquiryInfo extends BaseHttpRequest<HttpRequestInquiryInfoBean>  {

    @Override
    public String getApiUrl() {
        return "http://api.example:8081/purchase/get_purchase_detail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestInquiryInfoBean data)
    {
        return (data != null) ? data.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        // There is no local copy, so this always returns null.
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestInquiryInfoBean data) {

    }
}
