/*
 * Mutable carrier whose single public field holds an inquiry bean for the list refresh.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.InquiryBean;

/**
 * 更新问答列表
 */
public class UpdateInquiryEvent {
    public InquiryBean inquiryBean;
}
