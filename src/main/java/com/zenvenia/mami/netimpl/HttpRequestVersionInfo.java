/*
 * Queries version information and returns the response's data field, or null when no response was
 * parsed. The result is never cached, so each check goes to the server.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestVersionBean;

public class HttpRequestVersionInfo extends BaseHttpRequest<HttpRequestVersionBean>{


    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/versionManagement/queryVersion";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestVersionBean httpRequestVersionBean) {
        return httpRequestVersionBean == null ? httpRequestVersionBean : httpRequestVersionBean.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestVersionBean httpRequestVersionBean) {

    }
}
