/*
 * Supplies BaseHttpRequest with the top activities endpoint (code 1 in HttpRequestTool). A
 * response's data.activities list is both returned and written through DBHelper, and
 * loadLocalObjectList reads the stored list back.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestTopActivitiesBean;

public class HttpRequestTopActivities extends BaseHttpRequest<HttpRequestTopActivitiesBean> {

	@Override
	public String getApiUrl() {
		return "http://apitest.app.example:8081/activity/get_top_activities";
	}

	@Override
	public Object returnObjectByResponse(HttpRequestTopActivitiesBean bean) {
		return bean != null ? bean.data.activities : bean;
	}

	@Override
	public Object loadLocalObjectList() {
		return DBHelper.loadTopActivities();
	}

	@Override
	public void insertObjectListToDb(HttpRequestTopActivitiesBean entity) {
		// A null bean skips the write and leaves the stored activities untouched.
		if (entity != null) {
			DBHelper.insertTopActivities(entity.data.activities);
		}
	}

}
