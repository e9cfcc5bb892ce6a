/*
 * Extends BaseBean with one UserSignInBean as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.UserSignInBean;

public class HttpRequestUserSignInBean extends BaseBean
{
    public UserSignInBean data;
}
