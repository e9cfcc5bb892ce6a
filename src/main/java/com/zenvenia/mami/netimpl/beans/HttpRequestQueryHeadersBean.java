/*
 * Extends BaseBean with a list of PostHeaderModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostHeaderModel;

import java.util.ArrayList;

public class HttpRequestQueryHeadersBean extends BaseBean {
    public ArrayList<PostHeaderModel> data;
}
