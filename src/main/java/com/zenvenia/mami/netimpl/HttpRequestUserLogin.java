/*
 * Logs the user in and returns the response's UserModel. On success the model is saved to the
 * database and made the cached login user. Its serial and user code are also persisted as the
 * login state. A null response or null data changes nothing locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestUserLoginBean;

public class HttpRequestUserLogin extends BaseHttpRequest<HttpRequestUserLoginBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/user/login";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUserLoginBean httpRequestUserLoginBean) {
        return httpRequestUserLoginBean == null ? httpRequestUserLoginBean : httpRequestUserLoginBean.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUserLoginBean httpRequestUserLoginBean) {
        if (httpRequestUserLoginBean == null) {
            return;
        }
        UserModel model = httpRequestUserLoginBean.data;
        if (model != null) {
            DataBaseHelper.insertUserModel(model);
            DataCache.setLoginUserModel(MamiApplication.getApplication(), model);
            // Writing the serial and user code is the last of the three writes, after the model
            // itself is stored.
            LocalDataPersistence.setUserLogin(MamiApplication.getApplication(), model.getSerial(), model.getUserCode());
        }
    }
}
