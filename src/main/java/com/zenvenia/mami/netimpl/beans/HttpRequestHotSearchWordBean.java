/*
 * Extends BaseBean; data is created eagerly and holds two SearchWordModel lists, systemSearch and
 * userSearch, both null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.SearchWordModel;

import java.util.ArrayList;

public class HttpRequestHotSearchWordBean extends BaseBean{

    public Data data = new Data();
    public class Data{
        public ArrayList<SearchWordModel> systemSearch;
        public ArrayList<SearchWordModel> userSearch;
    }
}
