/*
 * Extends BaseBean with a list of LabelModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.LabelModel;

import java.util.ArrayList;

public class HttpRequestQueryLabelListBean extends BaseBean {
    public ArrayList<LabelModel> data;
}
