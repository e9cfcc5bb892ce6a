/*
 * Registers a user. The request's result is the nested data.user object. On storing, a non-null
 * user is inserted through DBHelper, and its serial and id are recorded as the logged-in user via
 * LocalDataPersistence.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestLoginRegisterBean;

public class HttpRequestRegister extends BaseHttpRequest<HttpRequestLoginRegisterBean> {

    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/user/user_register";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestLoginRegisterBean response) {
        return response.data.user;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestLoginRegisterBean data) {
        // A null response or a null user leaves both the database and the login state unchanged.
        if (data != null) {
            UserBean user = data.data.user;
            if (user != null) {
                DBHelper.insertUser(data.data.user);
                LocalDataPersistence.setUserLogin(MamiApplication.getApplication(),
                    user.getSerial(),
                    user.getId());
            }
        }
    }
}
