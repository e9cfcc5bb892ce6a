/*
 * Sends one of five trade status changes to its own endpoint and returns the response's data
 * field, or null when no response arrives. The change is chosen by the BUSINESS_UPDATE value given
 * at construction, and there is no local caching.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestUpdateBussinessStatusBean;

public class HttpRequestUpdateBussinessStatus extends BaseHttpRequest<HttpRequestUpdateBussinessStatusBean>{

    public enum BUSINESS_UPDATE {
        RECEIPT,  // 确认收货
        RETURN,  // 退货
        CLOSE,  // 关闭交易
        CANCEL,  // 取消交易
        COMPLAIN // 申诉
    }

    /**
     * Set once in the constructor and read by getApiUrl on every call.
     */
    BUSINESS_UPDATE status;
    public HttpRequestUpdateBussinessStatus(BUSINESS_UPDATE status) {
        this.status = status;
    }

    @Override
    public String getApiUrl() {
        // Each constant maps to one path; for example CLOSE selects closeBussiness and COMPLAIN
        // selects representationsBussiness. A null status matches none of the checks and yields an
        // empty URL.
        return status == BUSINESS_UPDATE.RECEIPT ? "http://203.0.113.10/cms/api/bussiness/receiptGoods"
                : (status == BUSINESS_UPDATE.RETURN ? "http://203.0.113.10/cms/api/bussiness/returnGoods"
                    : (status == BUSINESS_UPDATE.CLOSE ? "http://203.0.113.10/cms/api/bussiness/closeBussiness"
                        : (status == BUSINESS_UPDATE.CANCEL ? "http://203.0.113.10/cms/api/bussiness/cancelBussiness"
                            : (status == BUSINESS_UPDATE.COMPLAIN ? "http://203.0.113.10/cms/api/bussiness/representationsBussiness"
                                : ""))));
    }

    @Override
    public Object returnObjectByResponse(HttpRequestUpdateBussinessStatusBean t) {
        return t == null ? t : t.data;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestUpdateBussinessStatusBean t) {

    }
}
