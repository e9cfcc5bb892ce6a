/*
 * Response holder whose data field starts as an empty Data object, so only its products list is
 * null until it is assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

import java.util.ArrayList;

public class HttpRequestProductsBean extends BaseBean
{
    public Data data = new Data();
    public class Data
    {
        public ArrayList<ProductBean> products;
    }
}
