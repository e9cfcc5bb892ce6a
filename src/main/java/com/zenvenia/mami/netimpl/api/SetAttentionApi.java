/*
 * Public string holder for serial, userCode and type, extending BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

public class SetAttentionApi extends BaseAPI{
    public String serial;
    public String userCode;
    public String type;
}
