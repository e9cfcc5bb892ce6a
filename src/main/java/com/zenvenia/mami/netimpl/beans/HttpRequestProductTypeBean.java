/*
 * Response holder whose data field starts as an empty Data object, so only its product_types list
 * is null until it is assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ProductTypeBean;

import java.util.ArrayList;

public class HttpRequestProductTypeBean extends BaseBean
{
    public Data data = new Data();
    public class Data
    {
        public ArrayList<ProductTypeBean> product_types;
    }
}
