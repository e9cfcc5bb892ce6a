/*
 * Fetches the purchase list and keeps a copy in the local database through DBHelper, so that
 * loadLocalObjectList can return the stored list.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.dataimpl.beans.InquiryBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.beans.HttpRequestInquiriesBean;

import java.util.ArrayList;
import java.util.Collections;

public class HttpRequestInquiries extends BaseHttpRequest<HttpRequestInquiriesBean> {


    @Override
    public String getApiUrl() {
        return "http://api.example:8081/purchase/get_purchase_list";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestInquiriesBean data)
    {
        // The false branch returns the null bean itself, so both branches give either the payload
        // or null.
        return (data != null) ? data.data : data;
    }

    @Override
    public Object loadLocalObjectList() {
        // The cast assumes DBHelper.loadInquiries returns an ArrayList; any other List type would
        // throw ClassCastException here.
        ArrayList<InquiryBean> list = (ArrayList<InquiryBean>) DBHelper.loadInquiries();
        if(list != null){
            // The list is reversed in place before it is returned; a null list skips this step and
            // is returned as null.
            Collections.reverse(list);
        }
        return list;
    }

    @Override
    public void insertObjectListToDb(HttpRequestInquiriesBean data) {
        if(data != null)
            DBHelper.insertInquiries(data.data);
    }
}
