/*
 * Calls the WeChat OAuth access-token endpoint and keeps only the openid from the reply. Null
 * comes back when the reply or its openid is missing, and nothing is stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestWXAccessTokenBean;

public class HttpRequestWXAccessToken extends BaseHttpRequest<HttpRequestWXAccessTokenBean>{

    @Override
    public String getApiUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestWXAccessTokenBean t) {
        return t == null || t.openid == null ? null : t.openid;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestWXAccessTokenBean t) {

    }


}
