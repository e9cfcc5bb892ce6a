/*
 * Sends a collect-product request and returns the points value from the response rather than the
 * whole data object.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestPraiseProductBean;

public class HttpRequestPraiseProduct extends BaseHttpRequest<HttpRequestPraiseProductBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/collectProduct";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestPraiseProductBean data)
    {
        // Only data is null-checked; data.data must also be present, or the read of points throws.
        return (data != null) ? data.data.points : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestPraiseProductBean data) {
    }
}
