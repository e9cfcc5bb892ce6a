/*
 * Performs user login and returns the user from the response; on persistence, it stores that user
 * in the database and records the user's serial and id as the logged-in state.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestLoginRegisterBean;

public class HttpRequestLogin extends BaseHttpRequest<HttpRequestLoginRegisterBean> {
    @Override
    public String getApiUrl() {
        return "http://api.example:8081/user/user_login";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestLoginRegisterBean data)
    {
        // Reads data.data.user with no null checks, so the bean and its inner data must be
        // non-null when this is called.
        return data.data.user;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestLoginRegisterBean data) {

        // Persistence is skipped when there is no bean or no user, so a response without a user
        // leaves the stored login state untouched.
        if(data != null && data.data.user != null)
        {

            UserBean user = data.data.user;
            DBHelper.insertUser(data.data.user);

            // Runs after the database insert, so the login marker is written only after the user
            // has been handed to DBHelper.
            LocalDataPersistence.setUserLogin(MamiApplication.getApplication(), user.getSerial(), user.getId());
        }


    }
}
