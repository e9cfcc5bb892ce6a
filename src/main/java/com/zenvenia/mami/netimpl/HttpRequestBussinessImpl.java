/*
 * Binds a fixed endpoint to HttpRequestBussinessBean replies and keeps no local copy.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestBussinessBean;

/**
 * 获取商家详情
 * 
 */
public final class HttpRequestBussinessImpl extends BaseHttpRequest<HttpRequestBussinessBean> {

	@Override
	public String getApiUrl() {
		return "http://203.0.113.10/cms/api/bussiness/queryBussinessDetail";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestBussinessBean dataBean) {
		// Without data the whole bean is handed on, so a code-200 reply lacking data reaches the
		// UI as the bean itself.
		if(dataBean==null || dataBean.data==null)
			return dataBean;
		return dataBean.data;
	}

	@Override
	public Object loadLocalObjectList() {
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpRequestBussinessBean bean) {
	}
}
