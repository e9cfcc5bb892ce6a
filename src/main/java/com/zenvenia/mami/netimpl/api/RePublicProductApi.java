/*
 * Request parameters naming one product by its code, with a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class RePublicProductApi extends BaseAPI {

    public String serial;
    public String productCode;//商品编号
}
