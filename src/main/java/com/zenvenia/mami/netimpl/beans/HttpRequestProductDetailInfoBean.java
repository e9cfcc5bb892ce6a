/*
 * Extends BaseBean with a data field holding one ProductModel.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ProductModel;

public final class HttpRequestProductDetailInfoBean extends BaseBean {
    public ProductModel data;
}
