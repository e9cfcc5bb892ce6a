/*
 * Checks an SMS code with the server and passes the parsed BaseBean back whole, leaving the caller
 * to read the result; nothing is cached.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.BaseBean;

public class HttpRequestCheckSmsCode extends BaseHttpRequest<BaseBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/user/check_sms_code";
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
