/*
 * Extends BaseBean with a data field holding one CMContactBean.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.CMContactBean;

public class HttpRequestFollowUserBean extends BaseBean
{
    public CMContactBean data;
}
