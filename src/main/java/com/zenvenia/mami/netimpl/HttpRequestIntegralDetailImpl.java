/*
 * Requests the points detail and unwraps two levels of the response, so that only the
 * pointDetailList is returned.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestIntegralDetailBean;

public class HttpRequestIntegralDetailImpl extends BaseHttpRequest<HttpRequestIntegralDetailBean> {
    @Override
    public String getApiUrl() {
        return "http://api.example:8081/user/getPointsDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestIntegralDetailBean data)
    {
        // Checks both data and data.data, so a missing inner object yields null instead of a
        // NullPointerException.
        return (data != null && data.data != null) ? data.data.pointDetailList : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestIntegralDetailBean data) {

    }
}
