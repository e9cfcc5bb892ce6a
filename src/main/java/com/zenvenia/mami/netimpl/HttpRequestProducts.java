/*
 * Fetches the product list and keeps a copy in the database, then reads it back filtered by the
 * last saved location.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductsBean;

import java.util.ArrayList;
import java.util.Collections;

public class HttpRequestProducts extends BaseHttpRequest<HttpRequestProductsBean> {
    @Override
    public String getApiUrl() {
        return "http://api.example:8081/product/get_products";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestProductsBean data)
    {
        return (data != null) ? data.data.products : data;
    }

    @Override
    public Object loadLocalObjectList() {

        // Loads products for LocalDataPersistence's last location with a null second argument,
        // then reverses the list in place; a null result is passed through unchanged.
        ArrayList<ProductBean> list = DBHelper.loadProducts(LocalDataPersistence.getLastLocation(MamiApplication.getApplication()), null);
        if(list != null)
        {
            Collections.reverse(list);
        }
        return list;
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductsBean data) {
        // A null bean stores nothing; otherwise data.data must be non-null.
        if(data != null)
            DBHelper.insertProducts(data.data.products, false);
    }
}
