/*
 * Extends BaseBean with a string data field, plus a product and one of four action kinds carried
 * alongside it.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ProductBean;

public class HttpRequestProductUpdateBean extends BaseBean
{
    /**
     * Four kinds of change that can be paired with mProductBean.
     */
    public enum ActionType
    {
        FAVORITE_STATE_CHANGE,REFRESH_PRODUCT,DELETE_PRODUCT,SOLD_PRODUCT
    }

    public String data;
    public ProductBean mProductBean;
    public ActionType mActionType;
}
