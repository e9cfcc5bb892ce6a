/*
 * Extends BaseBean with a data list of InquiryCommentBean, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.InquiryCommentBean;

import java.util.ArrayList;

public class HttpRequestInquiryCommentBean extends BaseBean {
    public ArrayList<InquiryCommentBean> data;
}
