/*
 * Extends BaseBean with a data list of EvaluationDetailModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.EvaluationDetailModel;

import java.util.ArrayList;

public class HttpRequestGetEvaluationBean extends BaseBean {

   public ArrayList<EvaluationDetailModel> data;

}
