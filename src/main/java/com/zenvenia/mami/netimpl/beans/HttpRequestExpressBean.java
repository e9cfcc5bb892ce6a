/*
 * Extends BaseBean with a data list of LogisticInfoModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.LogisticInfoModel;

import java.util.ArrayList;

public class HttpRequestExpressBean extends BaseBean {
    public ArrayList<LogisticInfoModel> data;//返回的数据
}
