/*
 * Sends the logout request and returns the response bean's data field, or null for a null bean;
 * nothing is stored or cleared locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestLogoutBean;

public class HttpRequestLogout extends BaseHttpRequest<HttpRequestLogoutBean> {
    @Override
    public String getApiUrl() {
        return "http://api.example:8081/user/user_logout";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestLogoutBean data)
    {
        return (data != null) ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestLogoutBean data) {
    }
}
