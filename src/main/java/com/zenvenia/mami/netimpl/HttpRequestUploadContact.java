/*
 * A request whose result is the reply bean's data field; it keeps no local copy, so nothing is
 * loaded or stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.UploadContactBean;

/**
 * 上传通讯录: sends an UploadContactApi; the reply is the updated contact list.
 */
public class HttpRequestUploadContact extends BaseHttpRequest<UploadContactBean> {

	@Override
	public String getApiUrl() {
		return "http://apitest.market.example:8081/Contacts/update_contacts";
	}

	@Override
	public Object returnObjectByResponse(UploadContactBean data) {
		return data.data;
	}

	@Override
	public Object loadLocalObjectList() {
		// Null, because no cached list is offered before the reply.
		return null;
	}

	@Override
	public void insertObjectListToDb(UploadContactBean data) {
	}

}
