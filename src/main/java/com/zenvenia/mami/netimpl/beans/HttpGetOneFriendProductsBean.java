/*
 * Extends BaseBean with a data list of ProductBean, which HttpRequestOneFriendProducts unwraps.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

import java.util.ArrayList;

public class HttpGetOneFriendProductsBean extends BaseBean{
    public ArrayList<ProductBean> data;
}
