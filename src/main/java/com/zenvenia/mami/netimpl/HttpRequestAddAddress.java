/*
 * Binds a fixed endpoint to HttpRequestAddAddressBean replies; the UI gets the bean's data field,
 * or null for a null bean, and nothing is cached.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestAddAddressBean;

/**
 * 添加地址
 *
 */
public class HttpRequestAddAddress extends BaseHttpRequest<HttpRequestAddAddressBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/userAddress/addAddress";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAddAddressBean bean) {
        return bean != null ? bean.data : bean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAddAddressBean bean) {

    }
}
