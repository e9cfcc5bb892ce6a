/*
 * Plain wrapper for one business record, nested in ReturnProductApi.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

public class ReturnBusiness {

    public BussinessRecordModel bussinessRecord;
}
