/*
 * Mutable carrier whose single public field holds a released inquiry bean.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.InquiryBean;

/**
 * 通知首页刷新问答
 */
public class InquiryReleaseEvent {
    public InquiryBean mReleaseInquiry;
}
