/*
 * Extends BaseBean with one BussinessRecordModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

public class HttpRequestSaveEvaluationBean extends BaseBean
{
    public BussinessRecordModel data;
}
