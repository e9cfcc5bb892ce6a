/*
 * Sends either an update or a delete for one buyer address, chosen by which public constructor
 * built the instance. Each constructor stores its input and sets option, and getApiUrl and
 * returnObjectByResponse both branch on option, so one instance serves exactly one operation.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.netimpl.beans.HttpRequestBuyerAddressUpdateBean;
import com.zenvenia.mami.product.BuyerAddressOptions;

public final class HttpRequestBuyerAddressUpdateImpl extends BaseHttpRequest<HttpRequestBuyerAddressUpdateBean>{

    /**
     * Id of the address to delete; set only by the String constructor.
     */
    private String mDelAddrId;
    /**
     * Edited address; set only by the bean constructor and returned on success.
     */
    private BuyerAddressBean mUpdateBean;
    private BuyerAddressOptions option = null;

    /**
     * Leaves option null, which getApiUrl treats as a delete because it tests only for UPDATE.
     */
    private HttpRequestBuyerAddressUpdateImpl() {

    }

    public HttpRequestBuyerAddressUpdateImpl(BuyerAddressBean bean) {
        this.mUpdateBean = bean;
        option = BuyerAddressOptions.UPDATE;
    }

    public HttpRequestBuyerAddressUpdateImpl(String id) {
        this.mDelAddrId = id;
        option = BuyerAddressOptions.DELETE;
    }

    @Override
    public String getApiUrl() {
        return option == BuyerAddressOptions.UPDATE ? "http://testapi.example:8081/user/update_user_address"
                : "http://testapi.example:8081/user/delete_user_address";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestBuyerAddressUpdateBean object) {
        // On success the caller gets back its own input, e.g. success true under DELETE returns
        // the same id string, not server data; failure falls through to object.data, and a null
        // response gives null.
        if(object != null) {
            boolean isSucceed = object.success;
            if(isSucceed) {
                if(option == BuyerAddressOptions.UPDATE) {
                    return mUpdateBean;
                } else if(option == BuyerAddressOptions.DELETE) {
                    return mDelAddrId;
                }
            }
        }
        return object != null ? object.data : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestBuyerAddressUpdateBean object) {

    }
}
