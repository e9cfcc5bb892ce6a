/*
 * Extends BaseBean with one PostCommentModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostCommentModel;

public class HttpRequestReleasePostCommentBean extends BaseBean {

    public PostCommentModel data;
}
