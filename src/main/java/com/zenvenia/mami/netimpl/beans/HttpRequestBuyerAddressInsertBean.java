/*
 * Extends BaseBean; data starts as a fresh BuyerAddressBean rather than null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;

public class HttpRequestBuyerAddressInsertBean extends BaseBean {

    public BuyerAddressBean data=new BuyerAddressBean();

}
