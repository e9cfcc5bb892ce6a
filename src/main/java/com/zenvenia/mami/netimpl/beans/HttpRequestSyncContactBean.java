/*
 * Extends BaseBean with a list of CMContactBean entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.CMContactBean;

import java.util.ArrayList;

public class HttpRequestSyncContactBean extends BaseBean
{
    public ArrayList<CMContactBean> data;
}
