/*
 * Supplies BaseHttpRequest with the purchase comment endpoint used for code 12911 in
 * HttpRequestTool; a response bean is reduced to its data field, or null when no bean arrives, and
 * nothing is cached or stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestSubmitInquiryCommentBean;

public class HttpRequestSubmitInquiryComment extends BaseHttpRequest<HttpRequestSubmitInquiryCommentBean> {

	@Override
	public String getApiUrl() {
		return "http://apitest.app.example:8081/purchase/purchase_comment";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestSubmitInquiryCommentBean data) {
		if (data != null) {
			return data.data;
		}
		return null;
	}

	@Override
	public Object loadLocalObjectList() {
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpRequestSubmitInquiryCommentBean data) {
	}

}
