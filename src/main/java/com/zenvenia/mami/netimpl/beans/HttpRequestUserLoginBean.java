/*
 * Extends BaseBean with one UserModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserModel;

public class HttpRequestUserLoginBean extends BaseBean {
    public UserModel data;
}
