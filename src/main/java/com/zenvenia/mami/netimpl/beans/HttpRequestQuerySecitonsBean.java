/*
 * Extends BaseBean with a list of PostSection entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostSection;

import java.util.ArrayList;

public class HttpRequestQuerySecitonsBean extends BaseBean {

    public ArrayList<PostSection> data;
}
