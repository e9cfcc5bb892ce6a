/*
 * Queries the business list endpoint and returns the response bean's data field, or null for a
 * null bean; no local cache is read or written.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestQueryBussinessListBean;

public class HttpRequestQueryBussinessList extends BaseHttpRequest<HttpRequestQueryBussinessListBean>
{

    @Override
    public String getApiUrl()
    {
        return "http://203.0.113.10/cms/api/bussiness/queryBussinessList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryBussinessListBean data)
    {
        return null!=data ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList()
    {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryBussinessListBean data)
    {

    }

}
