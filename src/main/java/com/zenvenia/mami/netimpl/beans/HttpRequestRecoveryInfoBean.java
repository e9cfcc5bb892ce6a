/*
 * Extends BaseBean with one RecoveryInfoBean as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.RecoveryInfoBean;

public class HttpRequestRecoveryInfoBean extends BaseBean
{
    public RecoveryInfoBean data;
}
