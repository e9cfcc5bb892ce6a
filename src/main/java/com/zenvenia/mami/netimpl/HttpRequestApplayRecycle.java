/*
 * Binds HttpRquestApplayRecycleBean replies to an endpoint on the alternate host; the UI gets the
 * bean's data, or null, and no local data is used.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRquestApplayRecycleBean;

/**
 * 申请回收
 *
 */
public class HttpRequestApplayRecycle extends BaseHttpRequest<HttpRquestApplayRecycleBean> {
    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/applyRecycle/apply_recycle";
    }

    @Override
    public Object returnObjectByResponse(HttpRquestApplayRecycleBean bean) {
        return bean != null ? bean.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRquestApplayRecycleBean bean) {

    }
}
