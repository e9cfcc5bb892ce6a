/*
 * Extends BaseBean with a list of PostInfoModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostInfoModel;

import java.util.ArrayList;

public class HttpRequestQueryPostListBean extends BaseBean {

    public ArrayList<PostInfoModel> data;
}
