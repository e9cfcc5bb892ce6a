/*
 * Public string holder extending BaseAPI; latitude and longitude are plain strings too, so no
 * numeric format or range is checked here.
 */
package com.zenvenia.mami.netimpl.api;

public class SubmitInquiryCommentApi extends BaseAPI {
    public String serial;
    public String buyCode;
    public String bcPCode;
    public String toUserCode;
    public String bcDesc;
    public String latitude;     // 纬度
    public String longitude;    // 经度
}
