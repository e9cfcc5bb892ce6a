/*
 * Extends BaseBean with one InquiryCommentBean as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.InquiryCommentBean;

public class HttpRequestSubmitInquiryCommentBean extends BaseBean
{
    public InquiryCommentBean data;
}
