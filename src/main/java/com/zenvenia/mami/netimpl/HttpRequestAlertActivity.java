/*
 * Binds HttpRequestAlertActivityBean replies to an endpoint on the alternate host; the UI gets the
 * bean's data, or null, and nothing is cached or stored.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestAlertActivityBean;

/**
 * 获取弹窗活动
 *
 */
public class HttpRequestAlertActivity extends BaseHttpRequest<HttpRequestAlertActivityBean> {
    @Override
    public String getApiUrl() {
        return "http://apitest.shop.example:8081/activity/getActivity";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAlertActivityBean bean) {
        return bean != null ? bean.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAlertActivityBean bean) {

    }
}
