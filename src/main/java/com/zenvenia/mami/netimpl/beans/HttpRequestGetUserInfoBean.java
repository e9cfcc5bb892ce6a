/*
 * Extends BaseBean with a data field holding one UserModel.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserModel;

public class HttpRequestGetUserInfoBean extends BaseBean{
    public UserModel data;
}
