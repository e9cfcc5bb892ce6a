/*
 * Extends BaseBean; data is created eagerly and wraps one UserBean named user, which starts null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.UserBean;

public class HttpRequestLoginRegisterBean extends BaseBean {
    public Data data = new Data();

    public class Data {
        public UserBean user;
    }
}
