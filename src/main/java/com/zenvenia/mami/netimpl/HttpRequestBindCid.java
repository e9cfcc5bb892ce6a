/*
 * Binds a fixed endpoint to HttpRequestBindCIDBean replies and keeps nothing from them:
 * returnObjectByResponse always gives null, so even a success reaches the UI with null data.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestBindCIDBean;

/**
 * 绑定ClientID
 *
 */
public class HttpRequestBindCid extends BaseHttpRequest<HttpRequestBindCIDBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/bindClientId";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestBindCIDBean bean) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestBindCIDBean bean) {

    }
}
