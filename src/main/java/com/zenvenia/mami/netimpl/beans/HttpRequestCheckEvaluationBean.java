/*
 * Extends BaseBean with a data list of CheckEvaluationBean, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.CheckEvaluationBean;

import java.util.ArrayList;

public class HttpRequestCheckEvaluationBean extends BaseBean {

    public ArrayList<CheckEvaluationBean> data;
}
