/*
 * Request parameters for a product transfer, carrying type, product code, channel, device, id and
 * serial.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 转赠
 */
public class ProductUpdateApi extends BaseAPI {
    public String type;
    public String pro_code;
    public String channel;
    public String device;
    public String id;
    public String serial;

}
