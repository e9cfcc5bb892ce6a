/*
 * Extends BaseBean with a data list of FriendProductsBean, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.FriendProductsBean;

import java.util.ArrayList;

public class HttpGetFriendProductsBean extends BaseBean{
    public ArrayList<FriendProductsBean> data;
}
