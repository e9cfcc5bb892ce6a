/*
 * Extends BaseBean; data is created eagerly, but its products list of ProductBean starts null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

import java.util.ArrayList;

public class HttpRequestCheckCodeBean extends BaseBean{
    public Data data=new Data();
    public class Data{
        public ArrayList<ProductBean> products;
    }
}
