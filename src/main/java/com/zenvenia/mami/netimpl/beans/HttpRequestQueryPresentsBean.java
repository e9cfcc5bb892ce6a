/*
 * Extends BaseBean with a list of PresentModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PresentModel;

import java.util.ArrayList;

public class HttpRequestQueryPresentsBean extends BaseBean {
    public ArrayList<PresentModel> data;
}
