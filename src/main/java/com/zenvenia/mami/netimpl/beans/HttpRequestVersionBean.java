/*
 * Extends BaseBean with one VersionModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.VersionModel;

public class HttpRequestVersionBean extends BaseBean {
    public VersionModel data;
}
