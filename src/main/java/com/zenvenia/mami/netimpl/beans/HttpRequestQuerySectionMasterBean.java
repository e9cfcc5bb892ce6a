/*
 * Extends BaseBean with a list of UserModel entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserModel;

import java.util.ArrayList;

public class HttpRequestQuerySectionMasterBean extends BaseBean {

    public ArrayList<UserModel> data;
}
