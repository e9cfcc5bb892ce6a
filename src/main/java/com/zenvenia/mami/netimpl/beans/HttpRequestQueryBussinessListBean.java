/*
 * Extends BaseBean with a list of BussinessRecordModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

import java.util.ArrayList;

public class HttpRequestQueryBussinessListBean extends BaseBean {

    public ArrayList<BussinessRecordModel> data;
}
