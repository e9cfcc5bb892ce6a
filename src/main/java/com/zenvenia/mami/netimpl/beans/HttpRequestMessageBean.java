/*
 * Extends BaseBean with a data list of BaseMessage, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.BaseMessage;

import java.util.ArrayList;

public class HttpRequestMessageBean extends BaseBean{
    public ArrayList<BaseMessage> data;
}
