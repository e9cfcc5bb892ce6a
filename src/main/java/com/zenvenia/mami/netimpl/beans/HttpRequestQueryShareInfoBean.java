/*
 * Extends BaseBean with one ShareInfoModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ShareInfoModel;

public class HttpRequestQueryShareInfoBean extends BaseBean {
    public ShareInfoModel data;
}
