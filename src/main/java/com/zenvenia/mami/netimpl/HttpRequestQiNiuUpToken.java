/*
 * Requests an upload token from the qiniu endpoint and returns the response bean's data field, or
 * null when the bean is null; nothing is stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQiNiuUpTokenBean;

public class HttpRequestQiNiuUpToken extends BaseHttpRequest<HttpRequestQiNiuUpTokenBean> {
    @Override
    public String getApiUrl() {
        return  "http://203.0.113.10/cms/api/qiniu/uptoken";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQiNiuUpTokenBean data)
    {
        return data != null ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQiNiuUpTokenBean data) {
    }
}
