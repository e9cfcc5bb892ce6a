/*
 * Extends BaseBean with a data list of InquiryBean, null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.InquiryBean;

import java.util.ArrayList;

public class HttpRequestInquiriesBean extends BaseBean {
    public ArrayList<InquiryBean> data;
}
