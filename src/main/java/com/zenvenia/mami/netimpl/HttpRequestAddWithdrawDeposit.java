/*
 * Binds a fixed endpoint to HttpRequestAddWithdrawDepositBean replies; a code-200 reply hands the
 * bean's data to the UI, and nothing is written to or read from local storage.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestAddWithdrawDepositBean;

/**
 * 申请提现
 *
 */
public class HttpRequestAddWithdrawDeposit extends BaseHttpRequest<HttpRequestAddWithdrawDepositBean> {
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/withdrawDeposit/addWithdrawDeposit";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestAddWithdrawDepositBean bean) {
        return bean != null ? bean.data : bean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestAddWithdrawDepositBean bean) {

    }
}
