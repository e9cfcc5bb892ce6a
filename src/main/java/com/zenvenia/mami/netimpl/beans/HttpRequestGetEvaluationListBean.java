/*
 * Extends BaseBean with a data list of BussinessRecordModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

import java.util.ArrayList;

public class HttpRequestGetEvaluationListBean extends BaseBean {

    public ArrayList<BussinessRecordModel>  data;
}
