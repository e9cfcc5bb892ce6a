/*
 * Fetches the user's saved buyer addresses and mirrors them in the local database.
 * returnObjectByResponse unwraps data.addresses, loadLocalObjectList reads the stored copy back
 * through DBHelper, and insertObjectListToDb replaces that copy with the server's list.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestBuyerAddressBean;

public final class HttpRequestBuyerAddressImpl extends BaseHttpRequest<HttpRequestBuyerAddressBean>{
    
    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/user/get_user_addresses";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestBuyerAddressBean object) {
        return object != null && object.data != null ? object.data.addresses : null;
    }

    @Override
    public Object loadLocalObjectList() {
        return DBHelper.loadBuyerAddresses();
    }

    @Override
    public void insertObjectListToDb(HttpRequestBuyerAddressBean object) {
        if (object != null && object.data != null) {
            // Clearing first makes the stored rows an exact copy of the server list; a null
            // response or null data skips both calls, so the old rows stay.
            DBHelper.clearAddress();
            DBHelper.insertBuyerAddress(object.data.addresses);
        }
    }
}
