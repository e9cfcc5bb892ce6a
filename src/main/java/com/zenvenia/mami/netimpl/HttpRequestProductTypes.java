/*
 * Fetches the product type list, unwraps product_types from the response, and keeps a copy in the
 * database through DBHelper so that loadLocalObjectList can return it.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductTypeBean;

public class HttpRequestProductTypes extends BaseHttpRequest<HttpRequestProductTypeBean> {


    @Override
    public String getApiUrl() {
        return "http://api.example:8081/product/get_product_types";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestProductTypeBean data)
    {
        // A null bean is returned as it is, giving null; otherwise data.data must be non-null.
        return (data != null) ? data.data.product_types : data;
    }

    @Override
    public Object loadLocalObjectList() {
        return DBHelper.loadProductTypes();
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductTypeBean data) {

        // Nothing is stored for a null bean; otherwise product_types is read from data.data, which
        // must be non-null.
        if(data != null)
            DBHelper.insertProductTypes(data.data.product_types);
    }
}
