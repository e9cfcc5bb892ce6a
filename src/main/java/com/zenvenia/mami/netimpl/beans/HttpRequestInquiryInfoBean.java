/*
 * Extends BaseBean with a data field holding one InquiryBean.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.InquiryBean;

public class HttpRequestInquiryInfoBean extends BaseBean {
    public InquiryBean data;
}
