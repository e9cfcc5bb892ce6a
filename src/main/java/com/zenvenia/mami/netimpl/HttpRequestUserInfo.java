/*
 * Fetches the current user's info and returns the user object nested in the response's data. A
 * response with a user is written to the local user table, and loadLocalObjectList reads it back
 * from there.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestUserBean;

import java.util.ArrayList;

public class HttpRequestUserInfo extends BaseHttpRequest<HttpRequestUserBean> {

    @Override
    public String getApiUrl() {
        return "http://apitest.trade-service.example:8081/user/get_user_info";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserBean obj) {
        return obj == null ? obj : obj.data.user;
    }

    @Override
    public Object loadLocalObjectList() {
        // Cached users are looked up by the persisted user token, not by anything in the request
        // parameters.
        ArrayList<UserBean> dataList = DBHelper.loadUserInfoBySerial(LocalDataPersistence.getUserToken(MamiApplication.getApplication()));
        return dataList;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserBean obj) {
        if (obj != null) {
            UserBean bean = obj.data.user;
            // Only a present user object is stored; a null user leaves the table unchanged.
            if (bean != null) {
                DBHelper.insertUser(obj.data.user);
            }
        }
    }

}
