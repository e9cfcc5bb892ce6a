/*
 * Fetches account detail records; a code-200 reply gives the UI data.availableAccountDetailInfo,
 * and the same list is written through DBHelper.insertAccountDetail.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestAccountDetailBean;

/**
 * 获取账户明细
 */
public final class HttpRequestAccountDetailImpl extends BaseHttpRequest<HttpRequestAccountDetailBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/getAccountDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAccountDetailBean dataBean) {
    	// A reply without data hands the UI null, and insertObjectListToDb writes nothing for it.
    	if(dataBean==null||dataBean.data==null){
    		return null;
    	}
        return dataBean.data.availableAccountDetailInfo;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAccountDetailBean bean) {
    	if(bean==null||bean.data==null){
    		return ;
    	}
    	DBHelper.insertAccountDetail(bean.data.availableAccountDetailInfo);
    }
}
