/*
 * Response holder whose data field starts as an empty Data object, so only its activities list is
 * null until it is assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.TopActivityBean;

import java.util.ArrayList;

public class HttpRequestTopActivitiesBean extends BaseBean
{
    public Data data = new Data();
    public class Data
    {
        public ArrayList<TopActivityBean> activities;
    }
}
