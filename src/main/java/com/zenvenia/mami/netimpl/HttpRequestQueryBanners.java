/*
 * Fetches home banners and caches the last result in DataCache under one fixed key, so
 * loadLocalObjectList returns whatever the previous insertObjectListToDb saved.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.netimpl.beans.HttpRequestQueryBannersBean;

public class HttpRequestQueryBanners extends BaseHttpRequest<HttpRequestQueryBannersBean>
{

    /**
     * Load and save share this key; changing it leaves banners cached under the old key
     * unreachable.
     */
    String HOME_BANNER_CACHE = "HOME_BANNER_CACHE";
    @Override
    public String getApiUrl()
    {
        return "http://203.0.113.10/cms/api/banner/queryBanners";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryBannersBean data)
    {
        return null!=data ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList()
    {
        Object data = DataCache.loadLastData(MamiApplication.getApplication(), HOME_BANNER_CACHE);
        return data;
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryBannersBean data)
    {
        // Unlike the read side, data is not null-checked here, so a null bean must not be passed
        // in.
        DataCache.saveLastData(MamiApplication.getApplication(), data.data, HOME_BANNER_CACHE);
    }
}
