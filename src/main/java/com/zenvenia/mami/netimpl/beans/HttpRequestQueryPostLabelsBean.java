/*
 * Extends BaseBean with a list of PostLabel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostLabel;

import java.util.ArrayList;

public class HttpRequestQueryPostLabelsBean extends BaseBean {

    public ArrayList<PostLabel> data;
}
