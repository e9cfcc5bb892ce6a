/*
 * Extends BaseBean with a data list of AccountDetailModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.AccountDetailModel;

import java.util.ArrayList;

public class HttpRequestGetAccountDetailBean extends BaseBean{
    public ArrayList<AccountDetailModel> data;
}
