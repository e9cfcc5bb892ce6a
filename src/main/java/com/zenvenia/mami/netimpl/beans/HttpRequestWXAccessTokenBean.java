/*
 * Unlike the other beans, keeps its token, id and profile values as flat top-level string fields
 * instead of a data payload.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestWXAccessTokenBean extends BaseBean
{
    public String access_token;
    public String openid;
    public String refresh_token;
    /**
     * Kept as a string, so callers must parse it before doing any arithmetic with it.
     */
    public String expires_in;
    public String scope;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public String province;
    public String city;
    public String country;
}
