/*
 * Extends BaseBean; data is created eagerly, so it is non-null at construction, while its
 * availableAccountDetailInfo list starts null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.AccountDetailBean;

import java.util.ArrayList;

public class HttpRequestAccountDetailBean extends BaseBean {
    public Data data = new Data();

    public class Data {
        public ArrayList<AccountDetailBean> availableAccountDetailInfo;
    }
}
