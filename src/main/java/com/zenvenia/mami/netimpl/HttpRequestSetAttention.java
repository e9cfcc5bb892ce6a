/*
 * Supplies BaseHttpRequest with the setAttention endpoint that HttpRequestTool sends for code
 * 12966, reduces a response bean to its data field with null passed through, and keeps nothing
 * locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestSetAttentionBean;

public class HttpRequestSetAttention extends BaseHttpRequest<HttpRequestSetAttentionBean>{

	@Override
	public String getApiUrl() {
		return "http://203.0.113.10/cms/api/user/setAttention";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestSetAttentionBean bean) {
		return bean != null ? bean.data : bean;
	}

	@Override
	public Object loadLocalObjectList() {
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpRequestSetAttentionBean data) {
		
	}

}
