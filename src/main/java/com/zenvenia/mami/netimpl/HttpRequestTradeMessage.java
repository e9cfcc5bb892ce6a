/*
 * Fetches a trade news list and caches its data under the key REQUEST_MSG_TRADE, but only when the
 * supplied TradeMessageApi has a null code. loadLocalObjectList checks the same condition before
 * reading that cache, so requests with a code set bypass the cache both ways.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.netimpl.api.TradeMessageApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestTradeMessageBean;

public class HttpRequestTradeMessage extends BaseHttpRequest<HttpRequestTradeMessageBean>{

    /**
     * Request parameters; its code field alone decides whether the shared cache entry is read or
     * written.
     */
    TradeMessageApi api;

    public HttpRequestTradeMessage(TradeMessageApi api) {
        this.api = api;
    }

    @Override
    public String getApiUrl() {
        return "http://apitest.trade-service.example:8081/news/get_news_list";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestTradeMessageBean obj) {
        return obj.data;
    }

    @Override
    public Object loadLocalObjectList() {
        // A coded request always returns null here, so it never receives data saved by an uncoded
        // one.
        if (api.code == null) {
            return DataCache.loadLastData(MamiApplication.getApplication(), "REQUEST_MSG_TRADE");
        }
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestTradeMessageBean obj) {
        if (api.code == null) {
            DataCache.saveLastData(MamiApplication.getApplication(), obj.data, "REQUEST_MSG_TRADE");
        }
    }

}
