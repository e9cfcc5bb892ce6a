/*
 * Describes the user-activity report call for the request framework: a fixed endpoint, the
 * response bean's data as the result, and nothing cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUserActiveBean;

/**
 * 用户活跃统计: sent with an ActiveApi when the app comes to the foreground.
 */
public class HttpRequestUserActive extends BaseHttpRequest<HttpRequestUserActiveBean> {

	@Override
	public String getApiUrl() {
		return "http://203.0.113.10/cms/api/user/userAct";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestUserActiveBean bean) {
		// A null bean yields a null result instead of a NullPointerException.
		return bean == null ? null : bean.data;
	}

	@Override
	public Object loadLocalObjectList() {
		// No local copy is kept, so there is never a cached list to show before the answer.
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpRequestUserActiveBean bean) {
	}

}
