/*
 * Fetches one of three message lists, chosen by the type code given to the constructor, and caches
 * each list under its own DataCache key. The type selects both the URL and the cache key. The api
 * object's code field controls caching: the last result is saved or loaded only when code is null.
 * Both fields are set once in the constructor and are shared by all the hooks.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.netimpl.api.MessageApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestMessageBean;

public class HttpRequestMessage extends BaseHttpRequest<HttpRequestMessageBean>
{

    /**
     * Only 12961, 12962 and 12963 are handled; any other value gives a null URL and no cache reads
     * or writes.
     */
    int type;
    /**
     * Must be non-null for returnObjectByResponse and insertObjectListToDb, which read api.code
     * directly; a null code enables caching, and a non-null code bypasses it in both directions.
     */
    MessageApi api;

    public HttpRequestMessage(int type, MessageApi api)
    {
        this.type = type;
        this.api = api;
    }

    @Override
    public Class<HttpRequestMessageBean> getModelClassType()
    {
        // Delegates unchanged to BaseHttpRequest.
        return super.getModelClassType();
    }

    @Override
    public String getApiUrl()
    {
        String url = null;
        // type: 12961 post comments, 12962 product comments, 12963 system messages
        switch (type)
        {
            case 12961:
                url = "http://203.0.113.10/cms/api/message/queryPostCommentMessageList";
                break;
            case 12962:
                url = "http://203.0.113.10/cms/api/message/queryProductCommentMessageList";
                break;
            case 12963:
                url = "http://203.0.113.10/cms/api/message/querySystemMessageList";
                break;
        }
        return url;
    }

    @Override
    public Object returnObjectByResponse(HttpRequestMessageBean data)
    {
        // Both branches return data.data, so api.code does not change the result; data must be
        // non-null.
        if(api.code == null){
            return data.data;
        }else{
            return data.data;
        }
    }

    @Override
    public Object loadLocalObjectList()
    {
        Object data = null;
        // Only this hook checks api for null; with no api, or with a non-null code, it returns
        // null.
        if(api != null && api.code == null){
            switch (type)
            {
                case 12961:
                    // These cache keys must match the ones in insertObjectListToDb exactly, or a
                    // saved list will never be read back.
                    data = DataCache.loadLastData(MamiApplication.getApplication(), "REQUEST_POST_MESSAGE");
                    break;
                case 12962:
                    data = DataCache.loadLastData(MamiApplication.getApplication(), "REQUEST_PRODUCT_MESSAGE");
                    break;
                case 12963:
                    data = DataCache.loadLastData(MamiApplication.getApplication(), "REQUEST_SYSTEM_MESSGE");
                    break;
            }
        }
        return data;
    }

    @Override
    public void insertObjectListToDb(HttpRequestMessageBean data)
    {
        // Saving data.data under the type's key means the next loadLocalObjectList with the same
        // type and a null code returns this list.
        if(api.code == null){
            switch (type)
            {
                case 12961:
                    DataCache.saveLastData(MamiApplication.getApplication(), data.data, "REQUEST_POST_MESSAGE");
                    break;
                case 12962:
                    DataCache.saveLastData(MamiApplication.getApplication(), data.data, "REQUEST_PRODUCT_MESSAGE");
                    break;
                case 12963:
                    DataCache.saveLastData(MamiApplication.getApplication(), data.data, "REQUEST_SYSTEM_MESSGE");
                    break;
            }
        }
    }
}
