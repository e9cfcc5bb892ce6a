/*
 * Extends BaseBean; data is created eagerly, but its addresses list of BuyerAddressBean starts
 * null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;

import java.util.ArrayList;

public class HttpRequestBuyerAddressBean extends BaseBean{

    public Data data=new Data();
    public class Data{
        public ArrayList<BuyerAddressBean> addresses;
    }
}
