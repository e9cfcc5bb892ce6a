/*
 * Response body shape: the base bean's fields plus a list of messages.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.MessageBean;

import java.util.ArrayList;

public class HttpRequestMessagesBean extends BaseBean {
    public ArrayList<MessageBean> messages;
}
