/*
 * Extends BaseBean with a data list of PointEventModel, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PointEventModel;

import java.util.ArrayList;

public class HttpRequestGetPointsDetailBean extends BaseBean{
    public ArrayList<PointEventModel> data;
}
