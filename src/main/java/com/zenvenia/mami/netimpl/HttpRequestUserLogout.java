/*
 * Posts a logout and returns the response's data field, or null when no response was parsed. This
 * class neither stores nor clears any local login state.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUserLogoutBean;

public class HttpRequestUserLogout extends BaseHttpRequest<HttpRequestUserLogoutBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/logout";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserLogoutBean httpRequestUserLoginBean) {
        return httpRequestUserLoginBean == null ? httpRequestUserLoginBean : httpRequestUserLoginBean.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserLogoutBean httpRequestUserLoginBean) {


    }
}
