/*
 * Binds the send-goods endpoint to the shared request flow, returning the whole parsed bean as the
 * result rather than just its data; nothing is cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestSendGoodsBean;

public class HttpRequestSendGoods extends BaseHttpRequest<HttpRequestSendGoodsBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/bussiness/sendGoods";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestSendGoodsBean httpRequestSendGoodsBean) {
        return httpRequestSendGoodsBean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestSendGoodsBean data) {

    }
}
