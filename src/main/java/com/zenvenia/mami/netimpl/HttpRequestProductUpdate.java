/*
 * Sends an update for one product and chooses the endpoint by action type. The product and action
 * are attached to the response bean, so the receiver knows what the reply refers to. After a
 * response, the local favorite flag for the returned id is set to the opposite of the product's
 * current is_favorited value.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductUpdateBean;

public class HttpRequestProductUpdate extends BaseHttpRequest<HttpRequestProductUpdateBean> {

    private ProductBean mProductBean;
    private HttpRequestProductUpdateBean.ActionType mActionType;

    /**
     * The private no-arg constructor leaves only the two-argument form, so every request is built
     * with a product and an action.
     */
    private HttpRequestProductUpdate(){}
    public HttpRequestProductUpdate(ProductBean product, HttpRequestProductUpdateBean.ActionType actionType){
        this.mProductBean = product;
        this.mActionType = actionType;
    }

    @Override
    public String getApiUrl() {
        // Only DELETE_PRODUCT goes to the delete endpoint; every other action, including a null
        // one, uses product_update.
        return mActionType == HttpRequestProductUpdateBean.ActionType.DELETE_PRODUCT
                ? "http://203.0.113.10/cms/api/product/deleteProduct"
                : "http://api.example:8081/product/product_update";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestProductUpdateBean data)
    {
        if(data != null){
            // Copies the request's product and action into the response bean, so the handler needs
            // only the returned object.
            data.mProductBean = mProductBean;
            data.mActionType = mActionType;
        }
        return data;
    }

    @Override
    public Object loadLocalObjectList()
    {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestProductUpdateBean data) {
        // The toggle relies on mProductBean still holding the state from before the request: if
        // is_favorited was false, the id in data.data is stored as favorited (true).
        if(data != null && mProductBean != null)
            DBHelper.setProductFavoriteById(data.data, !mProductBean.getIs_favorited());
    }
}
