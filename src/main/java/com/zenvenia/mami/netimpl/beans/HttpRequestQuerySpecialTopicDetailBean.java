/*
 * Extends BaseBean with a list of SpecialTopicModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.SpecialTopicModel;

import java.util.ArrayList;

public class HttpRequestQuerySpecialTopicDetailBean extends BaseBean {
    public ArrayList<SpecialTopicModel> data;
}
