/*
 * Asks the server to send an identification message and returns the parsed BaseBean whole, so the
 * caller reads the outcome fields itself; nothing is stored locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.BaseBean;

public class HttpRequestCheckCode extends BaseHttpRequest<BaseBean>{

    public static final long request_interval = 60000;
    
    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/user/apply_identify_message";
    }

    @Override
    public Object returnObjectByResponse(BaseBean object) {
        return object;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(BaseBean object) {

    }
}
