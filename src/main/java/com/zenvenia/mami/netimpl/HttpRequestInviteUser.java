/*
 * Sends the invite-user request and returns the response bean's data field; no local storage is
 * involved.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestInviteUserBean;

public class HttpRequestInviteUser extends BaseHttpRequest<HttpRequestInviteUserBean> {

    @Override
    public String getApiUrl() {
        return "http://api.example:8081/invite/inviteUser";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestInviteUserBean data)
    {
        // A null bean is returned as it is, which gives null.
        return (data != null) ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestInviteUserBean data) {

    }
}
