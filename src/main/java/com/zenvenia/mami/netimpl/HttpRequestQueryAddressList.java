/*
 * Fetches the user's address list, returns the response data, and writes that data into the local
 * database through DataBaseHelper; reading locally always returns null.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestQueryAddressListBean;

public class HttpRequestQueryAddressList extends
        BaseHttpRequest<HttpRequestQueryAddressListBean>
{

    @Override
    public String getApiUrl()
    {
        return "http://203.0.113.10/cms/api/userAddress/queryAddressList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryAddressListBean data)
    {
        return null!=data ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList()
    {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryAddressListBean data)
    {
        // The insert is skipped for a null bean; data.data is passed on as it is, even if it is
        // null.
        if(null!=data)
        {
            DataBaseHelper.insertUserAddress(data.data);
        }
    }

}
