/*
 * Registers a new user and handles the returned UserModel the same way a login does. It returns
 * the model as the result and, when present, saves it to the database and sets it as the cached
 * login user. It also persists the model's serial and user code, so the new account is recorded as
 * logged in.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestUserRegisterBean;

public class HttpRequestUserRegister extends BaseHttpRequest<HttpRequestUserRegisterBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/register";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserRegisterBean bean) {
        return bean == null ? bean : bean.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserRegisterBean httpRequestUserLoginBean) {
        if (httpRequestUserLoginBean == null) {
            return;
        }
        UserModel model = httpRequestUserLoginBean.data;
        if (model != null) {
            // A null response or null data skips all three writes.
            DataBaseHelper.insertUserModel(model);
            DataCache.setLoginUserModel(MamiApplication.getApplication(), model);
            LocalDataPersistence.setUserLogin(MamiApplication.getApplication(), model.getSerial(), model.getUserCode());
        }
    }
}
