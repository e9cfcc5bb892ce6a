/*
 * Extends BaseBean; data is created eagerly, but its pointDetailList of IntegralDetailBean starts
 * null.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.IntegralDetailBean;

import java.util.ArrayList;

public class HttpRequestIntegralDetailBean extends BaseBean {
    public Data data = new Data();

    public class Data {
        public ArrayList<IntegralDetailBean> pointDetailList;
    }
}
