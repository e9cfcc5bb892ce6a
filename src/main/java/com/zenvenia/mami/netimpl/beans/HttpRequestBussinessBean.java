/*
 * Extends BaseBean with a data field holding one BussinessRecordModel.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

public class HttpRequestBussinessBean extends BaseBean{
    public BussinessRecordModel data;
}
