/*
 * Extends BaseBean with a data list of ExchangeRecordModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ExchangeRecordModel;

import java.util.ArrayList;

public class HttpRequestGetExchangesBean extends BaseBean{
    public ArrayList<ExchangeRecordModel> data;
}
