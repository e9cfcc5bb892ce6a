/*
 * Fetches the user's profile and returns its data payload. loadLocalObjectList offers no stored
 * copy.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestGetUserInfoBean;

public class HttpRequestGetUserInfo extends BaseHttpRequest<HttpRequestGetUserInfoBean>{

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/getUserInfo";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestGetUserInfoBean object) {
        return object != null ? object.data : object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestGetUserInfoBean object) {
        // Only a non-null data payload reaches DataBaseHelper.updateUserModel, so an empty reply
        // leaves the stored user model as it was.
        if (object != null && object.data != null)
            DataBaseHelper.updateUserModel(object.data);
    }
}
