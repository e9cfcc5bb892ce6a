/*
 * Describes the recovery-info query, which uses a different host from the other requests. It
 * returns the response's data field, or null when the response is null. Local loading and storing
 * are no-ops.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestRecoveryInfoBean;

public class HttpRequestRecoveryInfo extends BaseHttpRequest<HttpRequestRecoveryInfoBean> {

    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/Activity/GetShareInfo";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestRecoveryInfoBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestRecoveryInfoBean data) {}

}
