/*
 * Extends BaseBean with a data list of PostCommentModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostCommentModel;

import java.util.ArrayList;

public class HttpRequestPostCommentBean extends BaseBean{
    public ArrayList<PostCommentModel> data;
}
