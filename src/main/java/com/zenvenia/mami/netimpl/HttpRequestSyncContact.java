/*
 * Supplies BaseHttpRequest with the contacts endpoint used for code 12917 in HttpRequestTool; the
 * response bean is reduced to its data field, and nothing is loaded from or written to local
 * storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestSyncContactBean;

public class HttpRequestSyncContact extends BaseHttpRequest<HttpRequestSyncContactBean> {

	@Override
	public String getApiUrl() {
		return "http://apitest.app.example:8081/Contacts/get_contacts";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestSyncContactBean data) {
		return data.data;
	}

	@Override
	public Object loadLocalObjectList() {
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpRequestSyncContactBean data) {
	}

}
