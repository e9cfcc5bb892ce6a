/*
 * Extends BaseBean with one PostInfoModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostInfoModel;

public class HttpRequestQueryPostBean extends BaseBean {
    public PostInfoModel data;
}
