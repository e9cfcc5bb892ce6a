/*
 * Extends BaseBean with a data list of DictModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.DictModel;

import java.util.ArrayList;

public final class HttpRequestProductDictBean extends BaseBean {
    public ArrayList<DictModel> data;
}
