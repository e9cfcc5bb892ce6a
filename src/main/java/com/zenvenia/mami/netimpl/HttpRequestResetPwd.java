/*
 * Points the shared request flow at a password-change endpoint, parsing replies as the plain
 * BaseBean; it extracts no result and keeps nothing locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.BaseBean;

/**
 * 重置密码
 *
 */
public class HttpRequestResetPwd extends BaseHttpRequest<BaseBean> {
    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/user/user_pwd_changed";
    }

    @Override
    public Object returnObjectByResponse(BaseBean baseBean) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(BaseBean data) {

    }
}
