/*
 * Binds the reset-password endpoint to the shared request flow; the response bean's data is the
 * result, and nothing is stored or read locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestResetPasswordBean;

public class HttpRequestResetPassword extends BaseHttpRequest<HttpRequestResetPasswordBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/resetPassword";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestResetPasswordBean httpRequestResetPasswordBean) {
        if (httpRequestResetPasswordBean != null)
            return httpRequestResetPasswordBean.data;
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestResetPasswordBean data) {

    }
}
