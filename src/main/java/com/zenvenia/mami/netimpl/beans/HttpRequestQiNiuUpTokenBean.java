/*
 * Extends BaseBean with one GetUpTokenBean as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.GetUpTokenBean;

public class HttpRequestQiNiuUpTokenBean extends BaseBean
{
    public GetUpTokenBean data;
}
