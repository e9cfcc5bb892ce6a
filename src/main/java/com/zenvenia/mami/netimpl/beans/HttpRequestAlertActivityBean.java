/*
 * Extends BaseBean with a data field holding one TopActivityBean.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.TopActivityBean;

public class HttpRequestAlertActivityBean extends BaseBean{
    public TopActivityBean data;
}
