/*
 * Extends BaseBean; data is created eagerly and carries two CityInfoBean lists, areas and
 * locations, both null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.CityInfoBean;

import java.util.ArrayList;

public class HttpRequestCityInfoBean extends BaseBean {
    public Data data = new Data();

    public class Data {
        public ArrayList<CityInfoBean> areas;
        public ArrayList<CityInfoBean> locations;
    }
}
