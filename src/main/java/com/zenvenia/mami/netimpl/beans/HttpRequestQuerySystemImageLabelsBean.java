/*
 * Extends BaseBean with a list of SystemImageInfoLabelModel entries as its data payload, one list
 * per response.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.SystemImageInfoLabelModel;

import java.util.ArrayList;

public class HttpRequestQuerySystemImageLabelsBean extends BaseBean {

    public ArrayList<SystemImageInfoLabelModel> data;
}
