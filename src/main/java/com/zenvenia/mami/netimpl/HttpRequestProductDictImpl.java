/*
 * Queries the product dictionary endpoint and returns the response bean's data field, or null for
 * a null bean; no dictionary entries are cached locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestProductDictBean;

/**
 * 查询单品字典
 */
public final class HttpRequestProductDictImpl extends
        BaseHttpRequest<HttpRequestProductDictBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/dictionary/getDictionarys";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestProductDictBean data) {
        return  (data != null) ? data.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductDictBean data) {
    }

}
