/*
 * Extends BaseBean with a data list of UserModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserModel;

import java.util.ArrayList;

public class HttpRequestGetFriendListBean extends BaseBean{
    public ArrayList<UserModel> data;
}
