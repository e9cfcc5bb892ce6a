/*
 * Queries the post headers endpoint and returns the response bean's data field, or null when the
 * bean is null; both local-cache hooks are empty.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryHeadersBean;

public class HttpRequestQueryHeaders extends BaseHttpRequest<HttpRequestQueryHeadersBean>
{

    @Override
    public String getApiUrl()
    {
        return "http://203.0.113.10/cms/api/post/queryHeaders";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryHeadersBean data)
    {
        return null!=data ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList()
    {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryHeadersBean data)
    {

    }

}
