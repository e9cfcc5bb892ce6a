/*
 * Extends BaseBean with a list of UserAddressModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserAddressModel;

import java.util.ArrayList;

public class HttpRequestQueryAddressListBean extends BaseBean {
    public ArrayList<UserAddressModel> data;
}
