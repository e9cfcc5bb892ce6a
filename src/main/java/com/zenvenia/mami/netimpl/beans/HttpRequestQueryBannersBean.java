/*
 * Extends BaseBean with a list of BannerModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BannerModel;

import java.util.ArrayList;

public class HttpRequestQueryBannersBean extends BaseBean {

    public ArrayList<BannerModel> data;
}
