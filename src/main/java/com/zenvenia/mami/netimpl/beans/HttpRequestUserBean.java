/*
 * Response holder whose data field starts as an empty Data object wrapping one user, null until
 * assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.UserBean;

public class HttpRequestUserBean extends BaseBean
{
    public Data data = new Data();
    public class Data
    {
        public UserBean user;
    }
}
