/*
 * Points the shared request flow in BaseHttpRequest at the remind-delivery endpoint;
 * returnObjectByResponse always yields null and nothing is cached or loaded locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestRemindSendBean;

public class HttpRequestRemindSend extends BaseHttpRequest<HttpRequestRemindSendBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/bussiness/remindDelivery";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestRemindSendBean httpRequestRemindSendBean) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestRemindSendBean data) {

    }
}
