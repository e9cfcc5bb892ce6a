/*
 * Extends BaseBean with a list of ProductModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.ProductModel;

import java.util.ArrayList;

public class HttpRequestQueryProductsBean extends BaseBean {
    public ArrayList<ProductModel> data;
}
