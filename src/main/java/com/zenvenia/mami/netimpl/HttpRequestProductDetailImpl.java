/*
 * Fetches a product's detail and returns the response's data field; no local cache is read.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestProductDetailInfoBean;

/**
 * 获取单品详情。
 */
public final class HttpRequestProductDetailImpl extends
        BaseHttpRequest<HttpRequestProductDetailInfoBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/product/queryProductDetail";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestProductDetailInfoBean data) {
        // Dereferences data without a check, so the caller must pass a non-null bean.
        return data.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductDetailInfoBean data) {
        if (data != null && data.data != null) {

        }
    }
}
