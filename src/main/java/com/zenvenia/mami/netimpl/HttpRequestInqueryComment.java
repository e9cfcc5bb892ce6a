/*
 * Binds the purchase-comments endpoint to BaseHttpRequest with HttpRequestInquiryCommentBean as
 * the response model; the reply is unwrapped to its data field and no local cache is read or
 * written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestInquiryCommentBean;

public class HttpRequestInqueryComment extends BaseHttpRequest<HttpRequestInquiryCommentBean> {
    @Override
    public String getApiUrl() {
        return "http://api.example:8081/purchase/get_purchase_comments";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestInquiryCommentBean data)
    {
        // A null bean yields null; otherwise the caller gets the bean's data field unchanged.
        return (data != null) ? data.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestInquiryCommentBean data) {

    }
}
