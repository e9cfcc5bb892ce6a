/*
 * Extends BaseBean with one ProductModel as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ProductModel;

public class HttpRequestReleaseProductBean extends BaseBean {
    public ProductModel data;
}
